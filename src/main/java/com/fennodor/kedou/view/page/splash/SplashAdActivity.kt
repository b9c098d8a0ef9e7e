/*
 * Shows a splash screen with a shrinking logo animation and a looping progress bar, and when
 * isModOn() holds it also requests a splash ad to show inside the group_parent container. Every
 * way out (countdown end, ad close, third load failure, skip tap, ad rendered while the activity
 * is finishing, the ad loader's own callback) goes through doExit. The exited flag there makes
 * sure the exit event is posted and the activity finished only once. A failed load is retried
 * after one second, the second failure reveals a skip button, and back presses are swallowed.
 */
package com.fennodor.kedou.view.page.splash

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import com.fennodor.kedou.extensions.isModOn
import logging.AppLog
import bus.AppEvent
import bus.EventBus

class SplashAdActivity: BaseActivity() {
    private val skipButton: TextView by lazy {findViewById(R.id.skipButton)}
    private val groupParent: ConstraintLayout by lazy {findViewById(R.id.group_parent)}
    private val progressBar: ProgressBar by lazy {findViewById(R.id.progress_bar)}
    private val splashImage: ImageView by lazy {findViewById(R.id.splash)}

    /**
     * Counts failed ad loads across retries: 2 reveals the skip button, 3 ends the screen.
     */
    private var loadFailCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_ad_vertical
    }

    /**
     * Set by the first doExit call so later callbacks cannot post the exit event or finish again.
     */
    private var exited = false

    private var countDownTimer: CountDownTimer? = null
    private fun startCountDown(milliseconds: Long) {
        countDownTimer = object : CountDownTimer(milliseconds, 100) {
            override fun onTick(millisUntilFinished: Long) {
                val progress = millisUntilFinished % 100
                AppLog.log("millisUntilFinished:$millisUntilFinished + secondsRemaining:$progress")
                // Ticks come every 100 ms and each adds 1, wrapping from 100 back to 1, so the bar
                // loops about every 10 seconds instead of tracking time left.
                progressBar.progress = if(progressBar.progress != 100) progressBar.progress+1 else 1
            }

            override fun onFinish() {
                AppLog.log("adMod:SplashActivity:onFinish")
                doExit()
            }
        }.start()
    }

    private fun doExit() {
        AppLog.log("startSplashScreenExit")
        // The timer is cancelled before the guard, so a running countdown cannot reach onFinish
        // after another path has exited.
        countDownTimer?.cancel()
        if(!exited) {
            exited = true
            EventBus.post(AppEvent(2, true))
            finish()
        }
    }

    private fun loadSplashAd() {
        // The lambda argument exits the screen.
        KDApplication.getAds()?.loadSplashVideoAd(this, {
            doExit()
        }, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                AppLog.log("loadSplashAd:onSplashLoadSuccess:$ad")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                AppLog.log("loadSplashAd:onSplashLoadFail:${error?.msg}\uff0c,code:${error?.code}")
                loadFailCount++
                if(loadFailCount >= 3) {
                    doExit()
                    return
                }
                if(loadFailCount == 2) {
                    skipButton.visibility = View.VISIBLE
                    skipButton.setOnClickListener {
                        doExit()
                    }
                    skipButton.text = getString(R.string.skip)
                    skipButton.background = getDrawable(R.drawable.bg_splash_skip)
                }
                // Retries one second later, unless the screen has exited (skip) meanwhile. Posting on
                // a view ties the retry to the main thread.
                skipButton.postDelayed({
                    if (!exited) loadSplashAd()
                }, 1000)
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                AppLog.log("loadSplashAd:onSplashRenderSuccess:$ad")
                if (ad == null) {
                    return
                }
                // The ad is placed only while the activity is not finishing; otherwise the screen
                // exits.
                if (groupParent != null && !isFinishing) {
                    groupParent.removeAllViews()
                    // show the splash ad inside the parent layout
                    ad.showSplashView(groupParent)
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(splashAd: CSJSplashAd?) {
                            // Once the ad is on screen, destroyAds is called with this activity.
                            KDApplication.instance.destroyAds(this@SplashAdActivity)
                        }

                        override fun onSplashAdClick(splashAd: CSJSplashAd?) {

                        }

                        // Any close type ends the splash.
                        override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                            doExit()
                        }

                    })
                } else {
                    doExit()
                }
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                // A render failure only logs, with no retry or exit, so the countdown is what ends
                // the screen.
                AppLog.log("loadSplashAd:onSplashRenderFail:${error?.msg},code:${error?.code}")
            }
        })
    }

    private fun initBackPressCallback() {
        // Enabled from the start, so this callback takes every back press.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // back presses are ignored on the splash screen
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onFinish cannot call doExit after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun initView() {
        initListeners()
        splashImage.animate().scaleX(0.5f).scaleY(0.5f).translationY(-350f).setDuration(1000).start()
        // 20 * 3000 = 60,000 ms, the longest the splash stays if nothing else ends it.
        startCountDown(20 * 3000L)
        if(isModOn()) {
            loadSplashAd()

        }
        initBackPressCallback()
    }


}
