/*
 * Shows an in-app page whose path arrives in WEB_VIEW_URL and is appended to a fixed base address,
 * with an optional title from WEB_VIEW_TITLE and a tenant header sent with the first load. The url
 * field starts as the built address and is replaced by the WebView's current URL whenever a load
 * reaches 100%. The end-function icon opens that url in an external app through ACTION_VIEW, so
 * the link it opens depends on how far loading has got. The back button and system back both close
 * the page with RESULT_OK, and SSL errors are put to the user in a confirm dialog.
 */
package com.fennodor.kedou.view.page.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.collection.ArrayMap
import com.bumptech.glide.Glide
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import com.fennodor.kedou.extensions.showBannerAd
import com.fennodor.kedou.view.widget.AlwaysMarqueeTextView
import logging.log

class WebViewActivity : BaseActivity() {

    //view
    private val btnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val valueTitle: AlwaysMarqueeTextView by lazy { findViewById(R.id.value_title) }
    private val tvEndFunction: TextView by lazy { findViewById(R.id.tv_end_function) }
    val ivEndFunction: ImageView by lazy { findViewById(R.id.iv_end_function) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    private val webviewHolder: WebView by lazy { findViewById(R.id.web_view) }
    /**
     * Looks up the same id as webviewHolder, so both properties refer to one WebView.
     */
    private val webView: WebView by lazy { findViewById(R.id.web_view) }

    private var url: String? = null
    private var title: String? = null
    override fun getLayoutId(): Int {
        return R.layout.web_view_page
    }

    override fun onBackPressed() {
        // the result must be set before finishing, or it is not delivered
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initPage() {
        super.initPage()

        // The extra is treated as a path: an extra of "/help" loads the base address followed by
        // "/help".
        url = "https://app.service.example" + intent.getStringExtra("WEB_VIEW_URL")

        title = intent.getStringExtra("WEB_VIEW_TITLE")

        if (url == null || url!!.isEmpty()) {
            finish()
            return
        }
        // The title is applied only when it is non-null and non-empty; otherwise the text from the
        // layout stays.
        if (title?.isNotEmpty() == true) {
            valueTitle.text = title
        }

        // Headers passed to loadUrl go only with this first request; later navigations inside the
        // page are sent without them.
        val headers: MutableMap<String, String> = ArrayMap()
        headers["tenant"] = getString(R.string.web_view_tenant_type)
        webView.loadUrl(url!!, headers)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress    //更新进度条
                // At 100 the url field takes the WebView's current address, which the
                // open-in-browser icon then uses.
                if (newProgress == 100) {
                    url = view.url
                    "url:$url".log()
                    progressBar.visibility = View.INVISIBLE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
        // The banner ad is requested after the load has started.
        showBannerAd(this)
    }

    override fun initView() {
        Glide.with(this).load(R.drawable.ic_web_open_browser).into(ivEndFunction)
        // Routing through onBackPressed gives the toolbar button the same RESULT_OK as system
        // back.
        btnBack.setOnClickListener {
            onBackPressed()
        }
        // url is read at click time, so after a completed load it is the page the WebView ended
        // on, not necessarily the address built in initPage.
        ivEndFunction.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Unlike ShareWebViewActivity, there is no loading indicator here; these callbacks
            // only log.
            override fun onPageFinished(view: WebView?, url: String?) {
                "onPageFinished:url：${url}".log()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                "onReceivedError:error：${error}".log()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // The dialog is built on the WebView's context; its buttons resolve the pending
                // request through proceed or cancel.
                val builder: AlertDialog.Builder = AlertDialog.Builder(view!!.context)
                builder.setMessage(getString(R.string.webview_dialog_msg))
                builder.setPositiveButton(getString(R.string.sure)) { _, _ -> handler!!.proceed() }
                builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> handler!!.cancel() }
                val dialog: AlertDialog = builder.create()
                dialog.show()
                super.onReceivedSslError(view, handler, error)
            }
        }

        // These settings match ShareWebViewActivity: the page fits the screen width, no cache is
        // used, and http resources on https pages are blocked.
        webView.settings.useWideViewPort = true

        webView.settings.loadWithOverviewMode = true

        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.settings.domStorageEnabled = true
    }
}
