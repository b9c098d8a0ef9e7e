/*
 * Hosts one WebView page and reports its changes to the parent MainFragment. onViewCreated sets up
 * the view, its text zoom and two clients. When a page finishes, and when its title or icon
 * updates, MainFragment.onWebViewUpdated is called. A finished page is also stored as a history
 * row. Navigation, search, reload and font-size calls from outside all act on the same webView, so
 * the view must have been created first.
 */
package com.fennodor.kedou.view.page.main.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fennodor.kedou.R
import com.fennodor.kedou.database.CollectDataManager
import com.fennodor.kedou.database.HistoryDataManager
import com.fennodor.kedou.extensions.buildSearchUrl
import com.fennodor.kedou.extensions.toByteArray
import com.fennodor.kedou.model.entity.bean.CollectData
import com.fennodor.kedou.model.entity.bean.HistoryData
import com.fennodor.kedou.view.page.main.MainFragment
import com.lorlario.lamaiads.database.FennodorSettings

/**
 * 网页页面，覆盖在首页之上（MainFragment 用 childFragmentManager 加到 frameTopLayout）。
 * 页面变化（标题、图标、加载完成）通知 MainFragment 和 MainActivity；加载完成的页面写入历史
 * 记录（无痕浏览时不写）；收藏按钮把当前页面写入收藏。
 * MainFragment 是它的父 Fragment（无参构造，可被重建）。
 */
class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    /**
     * Looked up on every access; it throws if the parent fragment is missing or is not a
     * MainFragment.
     */
    val mainFragment: MainFragment get() = requireParentFragment() as MainFragment

    /**
     * Set in onViewCreated; loadUrl, search, the navigation methods and updateFontSize throw
     * UninitializedPropertyAccessException if called before that.
     */
    private lateinit var webView: WebView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Applies the stored zoom before any page loads.
        updateFontSize()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                mainFragment.onWebViewUpdated(view)
                // History is written only after the page finishes, using the URL that finished
                // loading, which may be null.
                saveHistory(view, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                onPageChanged(view)
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
                super.onReceivedIcon(view, icon)
                onPageChanged(view)
            }
        }
        view.findViewById<View>(R.id.btnCollect).setOnClickListener { collectPage() }
    }

    /** 地址没有协议头（如 "www.news.cn"）时补上 https:// */
    fun loadUrl(url: String) {
        webView.loadUrl(if (url.contains("://")) url else "https://$url")
    }

    /** 用当前选择的搜索引擎搜索 */
    fun search(msg: String) {
        loadUrl(buildSearchUrl(msg))
    }

    fun goBack() {
        webView.goBack()
    }

    fun goForward() {
        webView.goForward()
    }

    fun reload() {
        webView.reload()
    }

    /** 字号档位 0..16（默认 4 = 100%），每档 10% */
    fun updateFontSize() {
        // Level 0 gives 60%, level 4 gives 100% and level 16 gives 220%.
        webView.settings.textZoom = 60 + FennodorSettings.fontSize * 10
    }

    /** 网页是否正占满首页（已添加且可见） */
    fun isFullscreen(): Boolean = isVisible

    /**
     * Runs on each title or icon update. The tab preview is captured only once the page has a
     * title, and is skipped when mainActivity is null.
     */
    private fun onPageChanged(view: WebView) {
        mainFragment.onWebViewUpdated(view)
        if (view.title != null) {
            mainFragment.mainActivity?.captureTabPreview(view)
        }
    }

    private fun saveHistory(view: WebView, url: String?) {
        // Private browsing stops only this write; the page still loads and still notifies
        // MainFragment.
        if (FennodorSettings.isPrivateBrowsing) return
        HistoryDataManager.add(HistoryData(title = view.title, url = url, icon = view.favicon?.toByteArray()))
    }

    private fun collectPage() {
        CollectDataManager.add(CollectData(title = webView.title, url = webView.url, icon = webView.favicon?.toByteArray()))
        mainFragment.showToast(getString(R.string.collect_success))
    }
}
