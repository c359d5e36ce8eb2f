/*
 * Serves the detail screen's WebView requests and link clicks. Bundled encrypted assets are
 * decrypted through a container, and JPEG, PNG and WebP URLs are fetched through Glide and
 * re-encoded. Anything else, and any asset or image load that fails, falls back to WebView's
 * default handling. Link clicks never navigate the WebView: each decoded URL is tracked and posted
 * as an in-app link event for the rest of the app to handle.
 */
package app.detail

import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.config.InnerLinkEvent
import app.config.SearchUtils
import app.log.Logger2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import java.net.URLDecoder
import java.util.concurrent.ExecutionException

class DetailWebViewClient(private val fragment: DetailFragment) : WebViewClient() {
    public override fun onPageFinished(view: WebView, url: String) {
        // Loading about:blank does not reveal the content, so only a real page makes it visible.
        if (!url.contains("about:blank")) {
            fragment.setContentVisible(true)
        }
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        val mimeType: String
        var format: Bitmap.CompressFormat
        // Bundled encrypted assets are served from the decrypting container
        if (url.startsWith("file:///android_asset/m")) {
            var response: WebResourceResponse? = null

            val container = EncryptedFileContainer(url)
            try {
                response = WebResourceResponse(container.mimeType, "UTF-8", container.openBinAsset())
            } catch (th: Throwable) {
                val sb = StringBuilder("shouldInterceptRequest(")
                sb.append("url=").append(url).append(")")
                try {
                    if (!TextUtils.isEmpty(sb)) {
                        FirebaseCrashlytics.getInstance().log(sb.toString())
                    }
                    FirebaseCrashlytics.getInstance().recordException(th)
                } catch (th2: Throwable) {
                    Logger2.logException(th)
                    Logger2.logException(th2)
                }
            }
            // A null response here means decryption failed, so the request goes to the base
            // client, which returns null and lets WebView load the URL itself.
            if (response == null) {
                response = super.shouldInterceptRequest(view, url)
            }
            return response
        }

        // Images are loaded through Glide so its disk cache is used
        val lowerCase = url.lowercase()
        // The extension is checked on the lowercased URL, so "photo.JPG" is served as image/jpg in
        // JPEG. A URL such as "a.png?x=1" matches no extension and goes to the default path.
        if (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg")) {
            mimeType = "image/jpg"
            format = Bitmap.CompressFormat.JPEG
        } else if (lowerCase.endsWith(".png")) {
            mimeType = "image/png"
            format = Bitmap.CompressFormat.PNG
        } else if (lowerCase.endsWith(".webp")) {
            mimeType = "image/webp"
            format = Bitmap.CompressFormat.WEBP
        } else {
            return super.shouldInterceptRequest(view, url)
        }

        try {
            val glideBuilder = Glide.with(fragment.m_webView).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url)
            val submitFuture = glideBuilder.submit()
            // get() blocks this thread until Glide finishes, and a failed load arrives as an
            // ExecutionException.
            val futureBitmap = submitFuture.get()
            // Re-encoding in the format chosen by the extension keeps the bytes consistent with
            // the declared MIME type. The bytes are copied out, so the bitmap goes back to Glide.
            val stream = fragment.bitmapToStream(futureBitmap, format)
            Glide.with(fragment.m_webView).clear(submitFuture)
            return WebResourceResponse(mimeType, "UTF-8", stream)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            return super.shouldInterceptRequest(view, url)
        } catch (th: InterruptedException) {
            th.printStackTrace()
            return super.shouldInterceptRequest(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val decodedString: String
        try {
            // URLDecoder turns "%20" into a space and "+" into a space, and it throws on a
            // malformed escape such as "%G1".
            decodedString = URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (th: Throwable) {
                Logger2.logException(e)
                Logger2.logException(th)
            }
            // An undecodable URL is still consumed, but it is neither tracked nor posted.
            return true
        }
        // The current detail name is read when the click happens and sent with the link for
        // analytics.
        val name = fragment.viewModel.detailFlow.value.name
        TrackerUtils.in_app_link_click(StaticData.lang, name, decodedString)
        SearchUtils.defaultScheduler.post(InnerLinkEvent(decodedString))
        return true
    }
}
