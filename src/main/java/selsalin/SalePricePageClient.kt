/*
 * After the page loads, runs one script that calls setError if an error is present and then
 * setPrice with the old and sale prices, each with single quotes removed.
 */
package selsalin

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class SalePricePageClient(
    assetLoader: WebViewAssetLoader,
    private val error: String?,
    private val oldPrice: String,
    private val salePrice: String,
) : PackPageClient(assetLoader) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            (if (error.isNullOrEmpty()) "" else "setError('${error.replace("'", "")}');\n") +
                "setPrice('${oldPrice.replace("'", "")}', '${salePrice.replace("'", "")}');", null
        )
    }
}
