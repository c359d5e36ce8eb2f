// Stand-in for androidx.webkit (not served): only the members this app's code calls, no logic.
package androidx.webkit

import android.net.Uri
import android.webkit.WebView

open class WebViewCompat {
    fun interface WebMessageListener {
        fun onPostMessage(
            view: WebView,
            message: WebMessageCompat,
            sourceOrigin: Uri,
            isMainFrame: Boolean,
            replyProxy: JavaScriptReplyProxy
        )
    }
}
