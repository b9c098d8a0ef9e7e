/*
 * Closes the soft keyboard by asking InputMethodManager to hide input for the window of the
 * activity's focused view.
 */
package com.fennodor.kedou.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 收起软键盘；没有获得焦点的视图时什么都不做。
 */
fun hideSoftKeyboard(activity: Activity) {
    val focusView = activity.currentFocus ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focusView.windowToken, 0)
}
