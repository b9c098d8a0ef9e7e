/*
 * Logs each bottom sheet state change through AppLog, with an extra line when the sheet becomes
 * hidden, and ignores slide offsets. BaseBottomDialogFragment attaches it in onStart.
 */
package com.fennodor.kedou.base

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import logging.AppLog

internal class BottomSheetStateListener: BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        AppLog.debug("MyBottomSheetDialog-onStateChanged:42 $newState")
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            AppLog.debug("MyBottomSheetDialog-onStateChanged:47 隐藏")
        }
    }
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
