package com.lorlario.lamaiads

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorlario.lamaiads.ktls.runOnMainDispatcher
import com.lorlario.lamaiads.utils.log.logee
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Interaction listener of a loaded reward video ad; tracks whether a reward was earned
 * and reports it to the callback once the ad is closed.
 */
class RewardVideoAdInteractionListener(
    private val ads: FennodorAds,
    private val ad: TTRewardVideoAd,
    private val callback: (Boolean) -> Unit
) : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Marks an ad as showing; onAdClose clears the mark again.
     */
    override fun onAdShow() {
        ads.setOnShowAds(true)
    }

    override fun onAdVideoBarClick() {}

    /**
     * Both onRewardVerify and onRewardArrived write hasReward, so whichever fires last before
     * close decides the reported result.
     */
    override fun onAdClose() {
        // The safe call skips the destroy when the ad has no mediation manager.
        ad.mediationManager?.destroy()
        ads.setOnShowAds(false)
        // hasReward is read before the main dispatcher call is scheduled, so the callback gets
        // the value set during this showing even though it is cleared below.
        GlobalScope.launch {
            // The 200 ms wait lets a reward callback arriving just after close still change
            // hasReward before it is read.
            delay(200)
            val rewarded = ads.hasReward
            runOnMainDispatcher {
                callback(rewarded)
            }
            // Resetting here keeps a reward from one ad from leaking into the next ad's result.
            ads.hasReward = false
        }
    }

    override fun onVideoComplete() {}

    override fun onVideoError() {}

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int, errorMsg: String?
    ) {
        logee(ads.TAG, "RewardVideoAd:onRewardVerify: $rewardVerify, $rewardAmount, $rewardName, $errorCode, $errorMsg")
        // This assigns rather than ORs, so a later false replaces an earlier true.
        ads.hasReward = rewardVerify
    }

    override fun onSkippedVideo() {}

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        bundle: Bundle?
    ) {
        logee(ads.TAG, "RewardVideoAd:onRewardArrived: $isRewardValid, $rewardType, $bundle")
        ads.hasReward = isRewardValid
    }
}
