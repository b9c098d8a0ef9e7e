/*
 * Pairs an integer request code, three of which the companion defines, with an optional payload.
 */
package com.fennodor.kedou.model.entity.local

data class RequestException(var requestCode: Int, var extra:Any?=null) {
    companion object {
        const val REQUEST_SEARCH_CONTENT = 1
        const val REQUEST_SEARCH_USER = 2
        const val REQUEST_FOLLOW_USER = 3
    }
}
