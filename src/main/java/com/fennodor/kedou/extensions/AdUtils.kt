/*
 * Every function checks isModOn() first and then uses KDApplication.ads, which may be null. Sizes
 * are read from dimension resources and passed on as whole pixels. When ads are off, each function
 * falls back differently: feed containers are hidden, close and reward callbacks still fire, and
 * banner and full-screen calls do nothing.
 */
package com.fennodor.kedou.extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.R
import com.lorlario.lamaiads.utils.UIUtils

/**
 * When mod is off the container is set to GONE, so it takes up no layout space.
 */
fun showFeedAd(activity: Activity, group: ViewGroup) {
    if (!isModOn()) {
        group.visibility = View.GONE
        return
    }
    KDApplication.ads?.initFeedAd(
        activity,
        group,
        activity.resources.getDimension(R.dimen.dp_290).toInt()
    )
}

fun showMarginFeedAd(activity: Activity, group: ViewGroup) {
    if (!isModOn()) {
        group.visibility = View.GONE
        return
    }
    // The width is the screen width minus dp_32 in pixels. For example, a 1080 px screen with
    // dp_32 resolving to 96 px gives 984. getDimension returns a float, and toInt truncates it.
    KDApplication.ads?.initMarginFeedAd(activity, group,
        UIUtils.getScreenWidthInPx(activity) - activity.resources.getDimension(
            R.dimen.dp_32
        ).toInt()
    ,activity.resources.getDimension(
            R.dimen.dp_82
        ).toInt())
}

/**
 * When no ad can be shown, onClose is invoked at once, so callers that wait for it still continue.
 */
fun showHalfScreenVideoAd(activity: Activity, onClose: (() -> Unit)? = null) {
    if (isModOn() && KDApplication.ads != null) {
        KDApplication.ads!!.showHalfScreenVideoAd(activity, onClose)
    } else {
        onClose?.invoke()
    }
}

/**
 * Without an ad the callback receives true, so callers go ahead as if the reward had been granted.
 */
fun showRewardedVideoAd(activity: Activity, callback: (Boolean) -> Unit) {
    if (isModOn() && KDApplication.ads != null) {
        KDApplication.ads!!.showRewardedVideoAd(activity, callback)
    } else {
        callback.invoke(true)
    }
}

/**
 * The banner sits at the bottom of the activity's content; with mod off none is added.
 */
fun showBannerAd(activity: Activity) {
    if (isModOn()) {
        KDApplication.ads?.showBannerAd(activity)
    }
}

/**
 * 插屏即半屏视频广告
 */
fun Activity.showInterstitialAd() {
    showHalfScreenVideoAd(this)
}

fun Activity.showFullScreenAd() {
    if (isModOn()) {
        KDApplication.ads?.showFullScreenVideoAd(this)
    }
}
