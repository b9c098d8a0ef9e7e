package com.lorlario.lamaiads.utils.log

import android.util.Log

private const val TAG = "lamaiads"

/**
 * With no tag, the message goes under the module tag "lamaiads".
 */
fun logee(msg: String) = logee(null, msg)

/**
 * Error-level log under [tag], or the module's tag when none is given.
 */
fun logee(tag: String?, msg: String) {
    Log.e(tag ?: TAG, msg)
}
