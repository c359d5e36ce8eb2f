/*
 * After the page loads, runs one script that calls setError when an error is present and then
 * setPrice, with single quotes removed from each value.
 */
package selsalin

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class PricePageClient(
    assetLoader: WebViewAssetLoader,
    private val error: String?,
    private val price: String,
) : PackPageClient(assetLoader) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            (if (error.isNullOrEmpty()) "" else "setError('${error.replace("'", "")}');\n") +
                "setPrice('${price.replace("'", "")}');", null
        )
    }
}
