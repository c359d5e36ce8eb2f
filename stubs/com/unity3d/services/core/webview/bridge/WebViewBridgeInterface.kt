// Stand-in for the Unity Ads SDK (not served): only the members this app's code calls, no logic.
package com.unity3d.services.core.webview.bridge

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat

open class WebViewBridgeInterface {
    open fun onHandleInvocation(
        view: WebView?,
        message: WebMessageCompat?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy?
    ) {}
}
