/*
 * Carries a status code with an optional payload and a nullable toast flag that defaults to true;
 * the companion lists codes for registration, login, account cancellation and QR-code checks.
 */
package com.fennodor.kedou.model.entity.local

data class StatusBack(var status: Int, var extra:Any?=null,var needToast:Boolean?=true) {
    companion object {
        const val COMMON_ERROR = 0
        const val SUCCESS_REGISTER = 1
        const val GET_CODE_ERROR = 2
        const val LOGIN_SUCCESS = 3
        const val LOGIN_ERROR = 4
        const val CANCEL_USER_SUCCESS = 5
        const val CANCEL_USER_ERROR = 6

        const val CHECK_QR_CODE_SUCCESS = 32
        const val CHECK_QR_CODE_FAIL = 33

        const val CONFIRM_QR_LOGIN_SUCCESS = 34
        const val CONFIRM_QR_LOGIN_FAIL = 35

        /**
         * Sits far above the small codes, so it cannot collide with them.
         */
        const val EXPIRED_LOGIN = 200011
    }
}
