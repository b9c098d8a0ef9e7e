package com.lorlario.lamaiads

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative

/**
 * Either exits the splash or loads the open ad, depending on the result passed in.
 */
internal class SplashVideoAdResult(
    private val splashExitFunction: () -> Unit,
    private val ads: FennodorAds,
    private val activity: Activity,
    private val listener: TTAdNative.CSJSplashAdListener
) : (Boolean) -> Unit {
    /**
     * A true result ends the splash at once; false falls back to loading the open ad with the same
     * listener.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            splashExitFunction()
        } else {
            // The same listener is passed on, so whoever waited on the splash gets the open ad's
            // events instead.
            ads.loadOpenAd(activity, listener)
        }
    }
}
