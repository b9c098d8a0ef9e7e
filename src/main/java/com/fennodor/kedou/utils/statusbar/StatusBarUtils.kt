/*
 * Switches an activity's status bar between a solid color and content drawn beneath it, by
 * changing window flags and system UI visibility. Both modes finish by clearing fitsSystemWindows
 * on the first content child, so that child stops padding itself for the insets.
 */
package com.fennodor.kedou.utils.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat

/**
 * 设置状态栏颜色，内容不再延伸到状态栏下。
 */
fun setStatusBarColor(activity: Activity, statusColor: Int) {
    val window = activity.window
    // The translucent flag must be cleared, otherwise statusBarColor is ignored.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = statusColor
    // Replacing the whole visibility value also drops any light-status-bar or fullscreen-layout
    // flags set earlier.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    resetContentFitsSystemWindows(window)
}

/**
 * 内容延伸到状态栏下；hideStatusBarBackground 为 true 时状态栏透明，否则为系统的半透明遮罩。
 */
fun translucentStatusBar(activity: Activity, hideStatusBarBackground: Boolean) {
    val window = activity.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (hideStatusBarBackground) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN places content under the status bar; LAYOUT_STABLE keeps the reported
        // insets the same when the bars change.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else {
        // With this flag the system draws its own scrim, and any statusBarColor is not used.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
    resetContentFitsSystemWindows(window)
}

/**
 * 取消浅色状态栏（状态栏文字恢复为白色）。
 */
fun cancelLightStatusBar(activity: Activity) {
    val decor = activity.window.decorView
    val ui = decor.systemUiVisibility
    // Writes back only when the flag is set, and clears just that bit while keeping the others.
    if (ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0) {
        decor.systemUiVisibility = ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

private fun resetContentFitsSystemWindows(window: Window) {
    // Only the first child of the content frame is changed; when the content has no child yet,
    // nothing happens.
    val content = window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
    content?.getChildAt(0)?.let {
        ViewCompat.setFitsSystemWindows(it, false)
        // Asks for insets again so the changed fitsSystemWindows takes effect now rather than at
        // the next layout.
        ViewCompat.requestApplyInsets(it)
    }
}
