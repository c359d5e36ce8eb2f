/*
 * A WebViewClient that sends every resource request through WebViewAssetLoader, so pages can load
 * bundled files by URL.
 */
package selsalin

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

/** Loads the premium pack pages through [assetLoader]; subclasses fill the page once it is loaded. */
open class PackPageClient(private val assetLoader: WebViewAssetLoader) : WebViewClient() {

    /**
     * A null result, for a URL the loader does not handle, lets the WebView load the request
     * normally.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? =
        assetLoader.shouldInterceptRequest(request.url)
}
