/*
 * Callback for a reward result. It hides the activity's loading indicator and logs, and only when
 * rewarded it shows a NoAdDialog in the fragment's child fragment manager.
 */
package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.R
import com.fennodor.kedou.extensions.showRewardedVideoAd
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.widget.NoAdDialog
import logging.AppLog

internal class NoAdRewardCallback(
    private val activity: MainActivity,
    private val fragment: MainFragment
) : (Boolean) -> Unit {

    override fun invoke(rewarded: Boolean) {
        activity.hideLoading()
        AppLog.log("\u6fc0\u52b1\u56de\u8c03\u4e86")
        if (rewarded) {
            val dialog = NoAdDialog()
            dialog.showNow(fragment.childFragmentManager, "noAdDialog")
            // The dialog's click starts another rewarded video. Only a granted reward saves the
            // no-ad state, and the toast then waits 300 ms on the fragment's root view.
            dialog.setOnClick {
                showRewardedVideoAd(activity) { granted ->
                    if (granted) {
                        GlobalData.saveNoAdReward()
                        fragment.mRootView.postDelayed({
                            activity.showToast(activity.getString(R.string.ad_24))
                        }, 300L)
                    }
                }
            }
        }
    }
}
