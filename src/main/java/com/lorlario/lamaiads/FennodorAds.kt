/*
 * Wraps the ad SDK for one process. After initPangle has started the SDK, each show or load method
 * builds an AdSlot from a fixed code ID, loads through a new TTAdNative made from the given
 * activity, and shows the ad from the load callback. Full-screen kinds toggle isShowingAds from
 * their show and close callbacks. A half-screen ad can be loaded ahead into halfScreenVideoAd, and
 * the next show takes it from there. Feed and banner ads are kept per activity in expressAds until
 * destroy(activity) releases them.
 */
package com.lorlario.lamaiads

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lorlario.lamaiads.ktls.runOnIoDispatcher
import com.lorlario.lamaiads.utils.UIUtils
import com.lorlario.lamaiads.utils.log.logee
import java.util.WeakHashMap

/**
 * 广告模块：穿山甲（Pangle）SDK 的开屏、激励视频、全屏视频、半屏插屏、信息流与横幅广告。
 * One instance per process (getInstance).
 */
class FennodorAds private constructor(private val context: Context) {

    val TAG = "FennodorAds"

    /**
     * Written by the reward video listener while an ad shows, read when it closes.
     */
    var hasReward = false

    /**
     * True while a full-screen ad (reward / full-screen / half-screen video) is on screen.
     */
    var isShowingAds = false
        private set

    // 预加载的半屏插屏广告
    private var halfScreenVideoAd: TTFullScreenVideoAd? = null

    // Feed and banner ads by the activity that shows them, released by destroy(activity).
    private val expressAds = WeakHashMap<Activity, MutableList<TTNativeExpressAd>>()

    /**
     * Each *_CODE_ID is set as the code ID on the AdSlot for one ad kind; APP_ID is passed to
     * TTAdConfig in initPangle.
     */
    companion object {
        private const val APP_ID = "YOUR_APP_ID"
        private const val SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID"
        private const val REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID"
        private const val FULL_SCREEN_VIDEO_CODE_ID = "YOUR_FULL_SCREEN_VIDEO_CODE_ID"
        private const val HALF_SCREEN_VIDEO_CODE_ID = "YOUR_HALF_SCREEN_VIDEO_CODE_ID"
        private const val FEED_CODE_ID = "YOUR_FEED_CODE_ID"
        private const val MARGIN_FEED_CODE_ID = "YOUR_MARGIN_FEED_CODE_ID"
        private const val BANNER_CODE_ID = "YOUR_BANNER_CODE_ID"

        // 开屏广告加载超时（毫秒）
        private const val SPLASH_TIMEOUT = 3500

        // Volatile, so a thread that skips the lock still sees a fully published instance.
        @Volatile
        private var instance: FennodorAds? = null

        // Double-checked locking: the second null check inside synchronized stops two threads from
        // both creating an instance. The application context is stored, so the singleton holds no
        // activity, and the context passed on later calls is ignored.
        fun getInstance(context: Context): FennodorAds {
            return instance ?: synchronized(this) {
                instance ?: FennodorAds(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Called from the show and close callbacks of the full-screen and half-screen video listeners
     * below.
     */
    fun setOnShowAds(showing: Boolean) {
        isShowingAds = showing
    }

    /**
     * 初始化穿山甲 SDK；[then] runs once the SDK has started (a failed start is only logged).
     */
    fun initPangle(activity: Activity, appName: String, then: () -> Unit) {
        // The activity is used only in this log line; init and start use the stored application
        // context.
        logee(TAG, "initPangle: ${activity.javaClass.simpleName}, $appName")
        // The configuration is registered with init before start is called, and start reports
        // through the callback below.
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(appName)
                .useMediation(true)
                .build()
        )
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                logee(TAG, "initPangle:success")
                // then runs only here, so after a failed start the caller's continuation is never
                // invoked.
                then()
            }

            override fun fail(code: Int, msg: String?) {
                logee(TAG, "initPangle:fail: $code, $msg")
            }
        })
    }

    /**
     * A new TTAdNative is created from the given activity on every load.
     */
    private fun adNative(activity: Activity): TTAdNative {
        return TTAdSdk.getAdManager().createAdNative(activity)
    }

    /**
     * Releases the feed and banner ads shown in [activity].
     */
    fun destroy(activity: Activity) {
        // remove returns null when the activity has no ads, so a second call does nothing; each
        // removed ad is destroyed.
        expressAds.remove(activity)?.forEach { it.destroy() }
    }

    // region 开屏
    /**
     * The splash starts with a full-screen video: once it has played (true) the splash exits;
     * if it fails (false) the open ad is loaded with [listener].
     */
    fun loadSplashVideoAd(
        activity: Activity,
        splashExitFunction: () -> Unit,
        listener: TTAdNative.CSJSplashAdListener
    ) {
        // The full-screen video's boolean result goes to a SplashVideoAdResult built from the exit
        // function, this instance, the activity and the listener.
        showFullScreenVideoAd(
            activity,
            SplashVideoAdResult(splashExitFunction, this, activity, listener)
        )
    }

    /**
     * 开屏广告；the listener shows it (onSplashRenderSuccess) and handles failures.
     */
    fun loadOpenAd(activity: Activity, listener: TTAdNative.CSJSplashAdListener) {
        // The splash slot adds a mediation part built from PangleSplashRequestInfo.
        val adSlot = AdSlot.Builder()
            .setCodeId(SPLASH_CODE_ID)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMediationSplashRequestInfo(PangleSplashRequestInfo())
                    .build()
            )
            .build()
        // SPLASH_TIMEOUT (3500 ms) is passed as the load timeout.
        adNative(activity).loadSplashAd(adSlot, listener, SPLASH_TIMEOUT)
    }
    // endregion

    // region 激励视频
    /**
     * [callback] gets whether a reward was earned: after the ad closes, or false when it fails
     * to load.
     */
    fun showRewardedVideoAd(activity: Activity, callback: (Boolean) -> Unit) {
        // There is no preloading: every call loads a fresh ad and shows it as soon as it arrives.
        initRewardVideoAd(activity, callback)
    }

    private fun initRewardVideoAd(activity: Activity, callback: (Boolean) -> Unit) {
        val adSlot = AdSlot.Builder().setCodeId(REWARD_VIDEO_CODE_ID).build()
        adNative(activity).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                logee(TAG, "RewardVideoAd:onError: $code, $message")
                // The failure reaches callback only through RewardVideoAdErrorReport, which is
                // started with runOnIoDispatcher.
                runOnIoDispatcher(RewardVideoAdErrorReport(callback))
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // The listener is set before showRewardVideoAd and receives this instance, the ad
                // and callback.
                ad.setRewardAdInteractionListener(
                    RewardVideoAdInteractionListener(this@FennodorAds, ad, callback)
                )
                ad.showRewardVideoAd(activity)
            }
        })
    }
    // endregion

    // region 全屏视频
    /**
     * [callback] gets true when the video completes and again when it closes, false when it
     * fails to load.
     */
    fun showFullScreenVideoAd(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        // callback defaults to null, so a caller can show the video without hearing back.
        val adSlot = AdSlot.Builder().setCodeId(FULL_SCREEN_VIDEO_CODE_ID).build()
        adNative(activity).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                logee(TAG, "FullScreenVideoAd:onError: $code, $message")
                runOnIoDispatcher(FullScreenVideoAdErrorReport(callback))
            }

            // Showing waits until the video is cached rather than happening at the first load.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                ad.setFullScreenVideoAdInteractionListener(object :
                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        // isShowingAds stays true from the show callback until onAdClose clears
                        // it.
                        setOnShowAds(true)
                    }

                    override fun onAdClose() {
                        setOnShowAds(false)
                        runOnIoDispatcher(
                            FullScreenVideoAdCloseReport(callback)
                        )
                    }

                    // Completion and close each start their own report, so a video watched to the
                    // end produces two reports.
                    override fun onVideoComplete() {
                        runOnIoDispatcher(
                            FullScreenVideoAdCompleteReport(callback)
                        )
                    }
                })
                ad.showFullScreenVideoAd(activity)
            }
        })
    }
    // endregion

    // region 半屏视频（插屏）
    private fun loadHalfScreenVideoAd(
        activity: Activity,
        onError: (() -> Unit)?,
        onCached: (TTFullScreenVideoAd) -> Unit
    ) {
        // Half-screen ads use the full-screen video API with their own code ID.
        val adSlot = AdSlot.Builder().setCodeId(HALF_SCREEN_VIDEO_CODE_ID).build()
        adNative(activity).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                logee(TAG, "HalfScreenVideoAd:onError: $code, $message")
                // onError is null for a preload, so a failed preload is only logged.
                onError?.invoke()
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                onCached(ad)
            }
        })
    }

    /**
     * Loads a half-screen video ahead, for the next showHalfScreenVideoAd.
     */
    fun preloadHalfScreenVideoAd(activity: Activity) {
        // A newly cached ad overwrites any earlier preloaded one; a failed load leaves the field
        // as it was.
        loadHalfScreenVideoAd(activity, null) { halfScreenVideoAd = it }
    }

    /**
     * Shows the preloaded half-screen video, or loads one; [onClose] runs when it closes, or
     * when none could be loaded.
     */
    fun showHalfScreenVideoAd(activity: Activity, onClose: (() -> Unit)?) {
        // The field is cleared before showing, so this ad is not handed out again and the next
        // show loads a new ad or takes a newer preload.
        val preloaded = halfScreenVideoAd
        halfScreenVideoAd = null
        if (preloaded != null) {
            showHalfScreenVideoAd(activity, preloaded, onClose)
        } else {
            // With nothing preloaded, onClose also serves as the load-error handler, so the caller
            // goes on even when no ad appears.
            loadHalfScreenVideoAd(activity, onClose) { showHalfScreenVideoAd(activity, it, onClose) }
        }
    }

    /**
     * The listener is set before showing, and onClose runs after isShowingAds has gone back to
     * false.
     */
    private fun showHalfScreenVideoAd(activity: Activity, ad: TTFullScreenVideoAd, onClose: (() -> Unit)?) {
        ad.setFullScreenVideoAdInteractionListener(object :
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                setOnShowAds(true)
            }

            override fun onAdClose() {
                setOnShowAds(false)
                onClose?.invoke()
            }

            override fun onVideoComplete() {}
        })
        ad.showFullScreenVideoAd(activity)
    }
    // endregion

    // region 信息流 / 横幅
    private fun loadExpressAd(
        activity: Activity,
        codeId: String,
        widthPx: Int,
        heightPx: Int,
        banner: Boolean,
        onRendered: (View) -> Unit
    ) {
        // The slot takes dp, so pixel sizes are divided by density: 1080 x 540 px at density 3.0
        // asks for 360 x 180.
        val density = activity.resources.displayMetrics.density
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(widthPx / density, heightPx / density)
            .build()
        val listener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                logee(TAG, "ExpressAd($codeId):onError: $code, $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // Only the first returned ad is used; a null or empty list stops here and nothing
                // is shown.
                val ad = ads?.firstOrNull() ?: return
                // The ad is recorded before render, so destroy(activity) releases it even if it
                // never renders.
                expressAds.getOrPut(activity) { mutableListOf() }.add(ad)
                // The listener is set before render(), and the lambda's view argument is handed to
                // onRendered.
                ad.setExpressInteractionListener { view, _, _ -> onRendered(view) }
                ad.render()
            }
        }
        // Banner and feed ads share the slot and the listener and differ only in the load call.
        if (banner) {
            adNative(activity).loadBannerExpressAd(adSlot, listener)
        } else {
            adNative(activity).loadNativeExpressAd(adSlot, listener)
        }
    }

    private fun showInGroup(group: ViewGroup, view: View) {
        // Earlier children are removed so a reload replaces the old ad, and the group is made
        // visible in case it was hidden.
        group.removeAllViews()
        group.addView(view)
        group.visibility = View.VISIBLE
    }

    /**
     * 信息流广告：full screen width, [height] px, shown in [group].
     */
    fun initFeedAd(activity: Activity, group: ViewGroup, height: Int) {
        loadExpressAd(activity, FEED_CODE_ID, UIUtils.getScreenWidthInPx(activity), height, false) {
            showInGroup(group, it)
        }
    }

    /**
     * 带边距的信息流广告：[width] x [height] px, shown in [group].
     */
    fun initMarginFeedAd(activity: Activity, group: ViewGroup, width: Int, height: Int) {
        loadExpressAd(activity, MARGIN_FEED_CODE_ID, width, height, false) {
            showInGroup(group, it)
        }
    }

    /**
     * 横幅广告 (600:90), at the bottom of the activity's content, over the page.
     */
    fun showBannerAd(activity: Activity) {
        val width = UIUtils.getScreenWidthInPx(activity)
        // Integer maths keeps the 600:90 ratio, so a screen 1080 px wide gives a banner 162 px
        // high.
        val height = width * 90 / 600
        loadExpressAd(activity, BANNER_CODE_ID, width, height, true) {
            activity.findViewById<FrameLayout>(android.R.id.content)
                ?.addView(it, FrameLayout.LayoutParams(width, height, Gravity.BOTTOM))
        }
    }
    // endregion
}
