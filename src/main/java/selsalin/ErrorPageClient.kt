/*
 * After the page loads, passes a non-empty error message to the page's setError function with
 * single quotes removed; a null or empty error leaves the page as loaded.
 */
package selsalin

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class ErrorPageClient(
    assetLoader: WebViewAssetLoader,
    private val error: String?,
) : PackPageClient(assetLoader) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!error.isNullOrEmpty()) {
            view?.evaluateJavascript(
                """
                    setError('${error.replace("'", "")}');
                """.trimIndent(), null
            )
        }
    }
}
