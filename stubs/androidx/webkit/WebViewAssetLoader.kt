// Stands in for androidx.webkit's WebViewAssetLoader (not served): the Builder, path handlers and the InternalStoragePathHandler the premium pages use.
package androidx.webkit

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import java.io.File
import java.io.FileInputStream

/**
 * Serves local files to a WebView under https://appassets.androidplatform.net/: each registered
 * path prefix is answered by its [PathHandler].
 */
class WebViewAssetLoader private constructor(
    private val domain: String,
    private val handlers: List<Pair<String, PathHandler>>
) {

    fun interface PathHandler {
        /** The response for [path] (below the handler's prefix), or null to let others try. */
        fun handle(path: String): WebResourceResponse?
    }

    /** Serves files below [directory] of the app's internal storage. */
    class InternalStoragePathHandler(context: Context, directory: File) : PathHandler {
        /**
         * The context is ignored and any directory is accepted in this stub, unlike
         * androidx.webkit, whose constructor throws IllegalArgumentException when the directory
         * does not lie under an allowed folder of the app's internal storage.
         */
        private val directory: File = directory.canonicalFile

        override fun handle(path: String): WebResourceResponse? {
            return try {
                val file = File(directory, path).canonicalFile
                if (!file.path.startsWith(directory.path + File.separator) || !file.isFile) {
                    WebResourceResponse(null, null, null)
                } else {
                    WebResourceResponse(mimeTypeOf(file.name), null, FileInputStream(file))
                }
            } catch (e: Exception) {
                WebResourceResponse(null, null, null)
            }
        }
    }

    class Builder {
        private var domain = DEFAULT_DOMAIN
        private val handlers = ArrayList<Pair<String, PathHandler>>()

        fun setDomain(domain: String): Builder = apply { this.domain = domain }

        fun addPathHandler(path: String, handler: PathHandler): Builder = apply {
            require(path.startsWith("/") && path.endsWith("/")) { "Path should start and end with a slash" }
            handlers.add(path to handler)
        }

        fun build(): WebViewAssetLoader = WebViewAssetLoader(domain, handlers.toList())
    }

    /** The response for [url], or null when no handler serves it. */
    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        if (url.scheme != "https" || url.authority != domain) return null
        val path = url.path ?: return null
        for ((prefix, handler) in handlers) {
            if (path.startsWith(prefix)) {
                handler.handle(path.removePrefix(prefix))?.let { return it }
            }
        }
        return null
    }

    companion object {
        const val DEFAULT_DOMAIN = "appassets.androidplatform.net"

        private fun mimeTypeOf(name: String): String {
            val ext = name.substringAfterLast('.', "").lowercase()
            return when (ext) {
                "html", "htm" -> "text/html"
                "js" -> "text/javascript"
                "css" -> "text/css"
                "svg" -> "image/svg+xml"
                else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
            }
        }
    }
}
