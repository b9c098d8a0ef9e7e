/*
 * Pads a view's bottom edge by the navigation bar height, and triggers a short vibration.
 * applyNavigationPadding applies the current height at once if the root is attached. It then adds
 * a holder to a shared module-level list and installs one shared insets listener on the root. On
 * each insets dispatch, that listener reapplies padding for the holders tied to the dispatching
 * root and drops those whose weak references were cleared. When root insets are unavailable, the
 * height comes from the gap between the real and usable display heights.
 */
package com.fennodor.kedou.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.lang.ref.WeakReference

/**
 * 让 [View] 永久适配全面屏导航栏，只需调用一次。
 * 双重保险：首次显示时尝试立即读取导航栏高度，后续通过 WindowInsets listener 动态更新。
 */
fun View.applyNavigationPadding() {
    val targetView = this
    // Captured before any change, so every later update sets original plus height instead of
    // stacking: original 16 with bar 48 always gives 64.
    val originalBottomPadding = paddingBottom

    // 1. 尝试读取当前导航栏高度
    val rootView = targetView.findRootView()
    // 如果根 View 已经 Attached，说明可以获取到 Insets
    if (rootView.isAttachedToWindow) {
        val navHeight = rootView.getNavigationBarHeight()
        targetView.setPadding(
            targetView.paddingLeft,
            targetView.paddingTop,
            targetView.paddingRight,
            originalBottomPadding + navHeight
        )
    }

    // 2. 设置 Insets 监听器（处理动态 Insets 变化）
    val holder = NavHeightHolder(
        hostRef = WeakReference(rootView),
        viewRef = WeakReference(targetView),
        originalPadding = originalBottomPadding,
        listener = actionPaddingNavigation
    )
    // Calling this twice on one view adds two holders, and both write the same padding.
    paddingTargets.add(holder)
    // Replaces any listener set earlier on this root view.
    rootView.setOnApplyWindowInsetsListener(insetsListener)
}

fun View.getNavigationBarHeight(): Int {
    val insets = ViewCompat.getRootWindowInsets(this)?.getInsets(
        WindowInsetsCompat.Type.navigationBars()
    )
    // Insets are null before the view is attached, so display metrics are used instead.
    return insets?.bottom ?: this.context.measureNavigationBarHeight()
}

// 通过真实屏幕高度与可用高度之差估算导航栏高度，失败时返回 0
private fun Context.measureNavigationBarHeight(): Int {
    var height = 0
    try {
        val manager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        manager.defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        if (realHeight > usableHeight) {
            // For example, a real height of 2400 and a usable height of 2274 give 126.
            height = realHeight - usableHeight
        }
    } catch (e: Exception) {
    }
    return height
}

private fun View.findRootView(): View {
    // 向上查找 Host Window Decor View
    val activity = (context as? ContextWrapper)?.baseContext as? Activity
    // Without an Activity base context, this view's own root is used.
    return activity?.findViewById<View>(android.R.id.content)?.rootView ?: this.rootView
}

private val actionPaddingNavigation = { view: View, originalBottomPadding: Int, navigationBarHeight: Int ->
    view.setPadding(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        originalBottomPadding + navigationBarHeight
    )
}

private val paddingTargets = mutableListOf<NavHeightHolder>()

private val insetsListener: View.OnApplyWindowInsetsListener =
    View.OnApplyWindowInsetsListener { v, insets ->
    val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
    val navHeight = compatInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    paddingTargets.iterator().apply {
        while (hasNext()) {
            val holder = next()
            val hostView = holder.hostRef.get()
            val view = holder.viewRef.get()
            if (hostView == null || view == null) {
                // Removing through the iterator allows the list to be changed during the loop.
                remove()
                continue
            }
            // Only holders registered on the root that is dispatching are updated.
            if (hostView == v) {
                holder.listener(view, holder.originalPadding, navHeight)
            }
        }
    }
    // Insets are returned unconsumed, so child views still receive them.
    insets
}

fun vibrate(context: Context) {
    // Any exception is swallowed, so a failure produces no vibration and no error.
    try {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    } catch (e: Exception) {
    }
}
