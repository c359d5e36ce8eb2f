/*
 * Once the page finishes loading, calls its setPending or setPurchase JavaScript function, chosen
 * by the pending flag, passing the date and the order id.
 */
package selsalin

import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader

class AlreadyPurchasedClient(
    assetLoader: WebViewAssetLoader,
    private val pending: Boolean,
    private val date: String,
    private val orderId: String,
) : PackPageClient(assetLoader) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Single quotes are removed from the order id so it cannot end the JavaScript string
        // literal early.
        view?.evaluateJavascript(
            if (pending) """
                        setPending('${date}', '${orderId.replace("'", "")}');
                """.trimIndent() else """
                       setPurchase('${date}', '${orderId.replace("'", "")}');  
                """.trimIndent(), null
        )
    }
}
