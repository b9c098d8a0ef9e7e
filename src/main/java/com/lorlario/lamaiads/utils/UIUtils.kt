/*
 * Screen measurement helpers that read the context's display metrics.
 */
package com.lorlario.lamaiads.utils

import android.content.Context

object UIUtils {

    /**
     * 屏幕宽度（像素）
     */
    fun getScreenWidthInPx(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
