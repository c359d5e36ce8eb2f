// Stands in for FinestWebView's browser activity (library not served): a WebView under a progress bar and a pull-to-refresh layout.
package com.devanna.utils

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import webview.FinestChromeClient
import webview.WebViewTask

/**
 * Has no toolbar or menu, while FinestWebView's own activity shows a toolbar with the page title,
 * the URL and a menu of actions such as refresh and share.
 */
class FinestWebViewActivity : Activity() {

    var key: String = ""
    var webView: WebView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var progressBar: ProgressBar? = null
    var showSwipeRefreshLayout: Boolean = true
    var animatedView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkTheme = intent.getBooleanExtra(EXTRA_DARK_THEME, false)
        setTheme(if (darkTheme) android.R.style.Theme_Material_NoActionBar else android.R.style.Theme_Material_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        key = intent.getStringExtra(EXTRA_KEY) ?: ""

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        root.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val web = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = FinestChromeClient(this@FinestWebViewActivity)
            if (darkTheme) setBackgroundColor(Color.BLACK)
        }
        webView = web
        swipeRefreshLayout = SwipeRefreshLayout(this).apply {
            isEnabled = showSwipeRefreshLayout
            setOnRefreshListener { web.reload() }
            addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        root.addView(swipeRefreshLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        intent.getStringExtra(EXTRA_URL)?.let { web.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        WebViewTask(this, WebViewTask.TYPE_DESTROY_WEB_VIEW).run()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_KEY = "key"
        const val EXTRA_URL = "url"
        const val EXTRA_DARK_THEME = "dark_theme"
    }
}
