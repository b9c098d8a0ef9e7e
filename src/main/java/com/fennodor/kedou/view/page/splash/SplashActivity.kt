/*
 * Runs the launch screen, which must get past an authorization prompt, an initialization fetch and
 * an optional splash video ad before it opens MainActivity. onCreate starts a logo animation and a
 * 60-second countdown, then either shows the authorization dialog or initializes ads and calls
 * fetchInitialize. The modLiveData observer then loads the ad, shows the dialog or exits. The
 * timer, ad close, skip button, repeated load failures and dialog confirmation can each call
 * startSplashScreenExit, and exitStarted makes sure MainActivity is launched only once.
 */
package com.fennodor.kedou.view.page.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.R
import com.fennodor.kedou.extensions.isAuthorizationRequired
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.page.main.MainActivity
import com.fennodor.kedou.view.widget.common.AuthorizationDialog
import logging.AppLog
import kotlin.system.exitProcess

class SplashActivity : AppCompatActivity() {

    lateinit var viewModel: SplashViewModel

    /**
     * Counts splash ad load failures for this activity and is never reset: the second failure
     * shows the skip button, and the third exits.
     */
    private var loadFailCount = 0

    /**
     * Set once the dialog is shown and never cleared, so at most one authorization dialog appears
     * per activity instance.
     */
    private var authDialog: AuthorizationDialog? = null//  权限弹窗

    /**
     * Several callbacks can reach startSplashScreenExit, so this flag keeps startActivity and
     * finish to a single call.
     */
    private var exitStarted = false//  退出splash页面的标志

    private val skipButton: TextView by lazy { findViewById(R.id.skip) }

    private val container: ConstraintLayout by lazy {
        findViewById(R.id.splash)
    }
    private val progressBar: ProgressBar by lazy {
        findViewById(R.id.progress_bar)
    }

    private val splashImage: ImageView by lazy { findViewById(R.id.splashImage) }

    /**
     * Replaced on each startCountDown; cancelled by the dialog, by exit and in onDestroy so a
     * stale onFinish cannot fire.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen API requires this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if (isTaskRoot) {
            AppLog.log("isTaskRoot")
        } else {
            AppLog.log("isTaskRoot:fasle")
        }
        // Must run before anything reads viewModel; fetchInitialize and initObserver both depend
        // on it.
        initViewModel()
        // 对splashImage应用缩放动画
        splashImage.animate()
            .scaleX(0.5f)  // 缩放50%
            .scaleY(0.5f)  // 缩放50%
            .translationY(-350f)
            .setDuration(1000)
            .start()
        //  最多显示1分钟
        startCountDown(60000)
        // showAuthorizationDialog cancels the timer that was just started, so the one-minute cap
        // does not run while the user decides; onConfirm restarts it.
        if (isAuthorizationRequired()) {
            showAuthorizationDialog()
        } else {
            KDApplication.instance.initAds()
            viewModel.fetchInitialize()
        }
        // LiveData passes its current value to an observer when it becomes active, so registering
        // after fetchInitialize does not lose an early result.
        initObserver()
        initBackPressCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * 禁用所有返回键行为
     */
    private fun initBackPressCallback() {
        // Passing true enables the callback, so it takes every back press and the empty handler
        // swallows it.
        val onBackPressed = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //  禁用返回键
            }
        }
        onBackPressedDispatcher.addCallback(onBackPressed)
    }

    private fun startCountDown(milliseconds: Long) {
        // Ticks every 100 ms, so 60000 ms gives about 600 onTick calls before onFinish.
        countDownTimer = SplashCountDownTimer(milliseconds, this).start()
    }


    private fun initObserver() {
        // true leads to the ad SDK; false goes to the dialog if the user never authorized,
        // otherwise straight to MainActivity.
        viewModel.modLiveData.observe(this) { mod ->
            if (mod) {
                initAdSdk()
            } else {
                if (!GlobalData.getIsAuthorization()) {
                    showAuthorizationDialog()
                } else {
                    startSplashScreenExit()
                }
            }
        }
    }

    fun initViewModel() {
        try {
            viewModel = ViewModelProvider(this)[SplashViewModel::class.java]
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initAdSdk() {
        // The lambda loads the splash ad and preloads the half-screen ad, and only runs if ads is
        // non-null.
        KDApplication.ads?.initPangle(this, getString(R.string.app_name)) {
            loadFullScreenVideoAd()
            //  初始化插屏广告
            KDApplication.ads?.preloadHalfScreenVideoAd(this)
        }
    }

    fun showAuthorizationDialog() {
        countDownTimer?.cancel()
        // The timer is cancelled even when a dialog already exists, before this early return.
        if (authDialog != null) return
        val dialog = AuthorizationDialog()
        // showNow commits the fragment at once, so the dialog is attached before the click
        // callback is set.
        dialog.showNow(supportFragmentManager, "AuthorizationDialog")
        dialog.setOnClick(object : AuthorizationDialog.ClickCallback {
            override fun onCancel() {
                // Declining ends the whole process instead of leaving the splash screen open.
                exitProcess(0)
            }

            override fun onConfirm() {
                GlobalData.putIsAuthorization()
                KDApplication.instance.initAds()
                // A null value means fetchInitialize never ran because authorization was required
                // at onCreate; any value means the fetch already finished, so the code exits.
                if (viewModel.modLiveData.value == null) {
                    viewModel.fetchInitialize()
                } else {
                    startSplashScreenExit()
                }
                // Restores the one-minute cap that showAuthorizationDialog cancelled.
                startCountDown(60000)
                dialog.dismiss()
            }
        })
        authDialog = dialog
    }

    fun startSplashScreenExit() {
        AppLog.log("startSplashScreenExit")
        countDownTimer?.cancel()
        if (!exitStarted) {
            exitStarted = true

            //  启动主页面
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun loadFullScreenVideoAd() {
        // The exit function reference is handed to loadSplashVideoAd together with the load
        // listener.
        KDApplication.ads?.loadSplashVideoAd(this, ::startSplashScreenExit, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                AppLog.log("loadSplashAd:onSplashLoadSuccess:$ad")
            }

            override fun onSplashLoadFail(adError: CSJAdError?) {
                AppLog.log("loadSplashAd:onSplashLoadFail:${adError?.msg}，,code:${adError?.code}")

                // Example: first failure retries after 1 s; second shows the skip button and
                // retries; third exits without retrying.
                this@SplashActivity.loadFailCount++
                if (loadFailCount >= 3) {
                    startSplashScreenExit()
                    return
                } else if (loadFailCount == 2) {
                    skipButton.visibility = View.VISIBLE
                    skipButton.setOnClickListener {
                        startSplashScreenExit()
                    }
                    skipButton.text = getString(R.string.skip)
                    skipButton.background = getDrawable(R.drawable.bg_splash_load_error)
                }
                //  延时1秒后重新加载广告
                skipButton.postDelayed({
                    loadFullScreenVideoAd()
                }, 1000)

            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                AppLog.log("loadSplashAd:onSplashRenderSuccess:$ad")
                // A null ad returns without exiting; the countdown still ends the screen later.
                ad ?: return
                if (container != null && !isFinishing) {
                    // Clears the container's splash content before the ad view is placed in it.
                    container.removeAllViews()
                    ad.showSplashView(container)
                    ad.setSplashAdListener(SplashAdShowListener(this@SplashActivity))
                } else {
                    startSplashScreenExit()
                }
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, adError: CSJAdError?) {
                AppLog.log("loadSplashAd:onSplashRenderFail:${adError?.msg},code:${adError?.code}")
            }
        })
    }

    /**
     * Ties ad events back to the activity: closing the ad by any close type leads to MainActivity.
     */
    class SplashAdShowListener(private val activity: SplashActivity) : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            KDApplication.instance.destroyAds(activity)
        }

        override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
            activity.startSplashScreenExit()
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {

        }
    }

    class SplashCountDownTimer(millisInFuture: Long, private val activity: SplashActivity) : CountDownTimer(millisInFuture, 100) {
        override fun onTick(millisUntilFinished: Long) {
            val secondsRemaining = millisUntilFinished % 100
            AppLog.log("millisUntilFinished:$millisUntilFinished + secondsRemaining:$secondsRemaining")
            //  完成一轮进度条到100后重头开始进度条变化
            activity.progressBar.progress = if (activity.progressBar.progress != 100) {
                activity.progressBar.progress + 1
            } else {
                1
            }
        }

        override fun onFinish() {
            AppLog.log("adMod:SplashActivity:onFinish")
            // The cap has run out, so MainActivity opens whether or not an ad was shown.
            activity.startSplashScreenExit()
        }

    }

}
