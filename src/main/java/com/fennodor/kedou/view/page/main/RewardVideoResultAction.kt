/*
 * Hides loading and shows an interstitial ad, whatever the reward result was.
 */
package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.extensions.showInterstitialAd

internal class RewardVideoResultAction(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(rewarded: Boolean) {
        activity.hideLoading()
        activity.showInterstitialAd()
    }
}
