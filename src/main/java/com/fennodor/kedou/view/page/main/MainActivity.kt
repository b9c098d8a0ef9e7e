/*
 * Hosts the main screen and shows one tab fragment at a time in a container, with the tab list
 * held by MainViewModel. showTab hides every added fragment, then either shows the chosen one
 * found by its tag or adds it, records the index and schedules a screenshot. That screenshot is
 * taken on the next pre-draw pass and handed to the view model, together with the current index,
 * as that tab's preview. At startup, initData requests hot words, builds the fragment list, shows
 * tab 0 and asks the ad SDK for permissions if needed.
 */
package com.fennodor.kedou.view.page.main

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedDispatcherOwner
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMActivity
import logging.AppLog

class MainActivity : BaseVMActivity<MainViewModel>(), View.OnClickListener, OnBackPressedDispatcherOwner {

    /**
     * The index of the tab shown last. captureTabPreview stores screenshots under this index.
     */
    private var currentTabIndex: Int = 0

    private val fragmentContainer by lazy {
        findViewById<FrameLayout>(R.id.fragmentContainer)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 重置标签
     */
    fun resetTabs() {
        // Adds a home fragment through the view model, then shows the first tab.
        requireViewModel().addHomeFragment()
        showTab(0)
    }

    /**
     * 屏幕截图
     */
    fun captureScreenshot(): Bitmap {
        // Crops the window drawing cache to full width and a height of width * 147 / 142, at most
        // the decor view's height. For example, a width of 1080 gives 1118.
        val decorView = window.decorView.rootView
        // The drawing cache must be on for decorView.drawingCache to hold a bitmap to crop. It is
        // turned off again once the crop has been copied.
        decorView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(
            decorView.drawingCache,
            0,
            0,
            decorView.width,
            minOf(decorView.width * 147 / 142, decorView.height)
        )
        decorView.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * 更新Fragment信息
     */
    fun captureTabPreview(webView: WebView? = null) {
        // A one-shot listener that removes itself on its first pre-draw. The capture therefore
        // reflects the frame about to be drawn, and later frames do not capture again.
        val viewTreeObserver = window.decorView.rootView.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.rootView.viewTreeObserver.removeOnPreDrawListener(this)
                // Reads currentTabIndex when the draw happens, not when the listener was added. If
                // showTab runs again before then, the newer index is used.
                requireViewModel().updateFragmentInfo(currentTabIndex, captureScreenshot(), webView)
                return true
            }
        })
    }

    fun showTab(tabIndex: Int) {
        val transaction = supportFragmentManager.beginTransaction()

        // All fragments are hidden; if the tab's fragment has already been added, it is found by
        // its tag and shown, otherwise it is added to the container. tabIndex must be a valid index
        // into the current list.
        val fragment = if (requireViewModel().getCurrentFragments().value != null && requireViewModel().getCurrentFragments().value!!.isNotEmpty()) {
            supportFragmentManager.findFragmentByTag(requireViewModel().getCurrentFragments().value!![tabIndex].tag)
        } else {
            null
        }

        supportFragmentManager.fragments.forEach {
            transaction.hide(it)
        }
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            transaction.add(
                R.id.fragmentContainer,
                requireViewModel().getCurrentFragments().value!![tabIndex].fragment!!,
                requireViewModel().getCurrentFragments().value!![tabIndex].tag
            )
        }
        // Allows the commit even after the activity's state is saved. Such a change is not kept if
        // that state is restored.
        transaction.commitAllowingStateLoss()
        currentTabIndex = tabIndex
        // 当前WebView内容截图
        captureTabPreview()
    }

    override fun onClick(view: View?) {
        when (view?.id) { 
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPreInit() {
    }

    override fun initData() {
        super.initData()
        requireViewModel().requestHotWords()

        // Must run before showTab(0), because showTab indexes the fragment list it builds.
        requireViewModel().initFragments()
        showTab(0)

        TTAdSdk.getAdManager().requestPermissionIfNecessary(this)
    }

    override fun onResume() {
        super.onResume()
        AppLog.log("onResume")
    }

}
