/*
 * Loads a complete URL from the WEB_VIEW_URL extra into a WebView, showing a loading indicator
 * until a page finishes or reports an error. initView configures the WebView and its client;
 * initPage then reads the extra, starts the load and attaches a chrome client that drives the
 * progress bar. When the extra is missing or empty, the page closes before anything is loaded. SSL
 * errors are put to the user in a confirm dialog.
 */
package com.fennodor.kedou.view.page.webview

import android.app.AlertDialog
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import logging.log

class ShareWebViewActivity : BaseActivity() {

    private var url: String? = null
    val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    val webView: WebView by lazy { findViewById(R.id.web_view) }

    override fun getLayoutId(): Int {
        return R.layout.share_webview_page
    }

    override fun initView() {
        showDefaultLoading()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = object : WebViewClient() {

            // Hides the indicator shown at the start of initView; it runs for every page that
            // finishes, so later calls repeat the hide.
            override fun onPageFinished(view: WebView?, url: String?) {
                "onPageFinished:url：${url}".log()
                hideLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Also hides the indicator, so a failed load does not leave it spinning when
                // onPageFinished is never reached.
                hideLoading()
                "onReceivedError:error：${error}".log()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // The dialog is built on the WebView's own context; its two buttons resolve the
                // pending request through proceed or cancel.
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(view!!.context)
                builder.setMessage(getString(R.string.webview_dialog_msg))
                builder.setPositiveButton(getString(R.string.sure)) { _, _ -> handler!!.proceed() }
                builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> handler!!.cancel() }
                val dialog: AlertDialog = builder.create()
                dialog.show()
                super.onReceivedSslError(view, handler, error)
            }
        }

        // Wide viewport together with overview mode fits the page to the screen width; no caching
        // makes every load go to the network; mixed content is never allowed, so http resources on
        // https pages are blocked.
        webView.settings.useWideViewPort = true

        webView.settings.loadWithOverviewMode = true

        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.settings.domStorageEnabled = true
    }

    override fun initPage() {
        super.initPage()

        // Unlike WebViewActivity, the extra is taken as a complete URL with no prefix.
        url = intent.getStringExtra("WEB_VIEW_URL")

        // The return stops initPage before loadUrl and before the chrome client is attached.
        if (url == null || url!!.isEmpty()) {
            finish()
            return
        }

        webView.loadUrl(url!!)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress    //更新进度条
                // When progress reaches 100, the url field is refreshed from the WebView, so it
                // follows redirects; for example, 40 shows the bar at 40 and 100 hides it.
                if (newProgress == 100) {
                    url = view.url
                    "url:$url".log()
                    progressBar.visibility = View.INVISIBLE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }
}
