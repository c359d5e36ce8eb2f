/*
 * Maps an asset URL to an encrypted .bin asset under the current language, opens it as a
 * DecryptedStream keyed by the package name, and derives a MIME type from the same URL.
 */
package com.sylerel.medical.app.data.models

import app.config.SearchUtils
import app.log.DecryptedStream
import android.webkit.MimeTypeMap
import com.sylerel.medical.app.application.MyApplication
import java.nio.charset.Charset
import java.util.Locale

/**
 * Container for encrypted content
 * Encrypted data is loaded from assets
 * To get a stream use [openBinAsset]
 */
class EncryptedFileContainer(private val url: String) {
    fun openBinAsset(): DecryptedStream {
        val fileName =
            "m/" + StaticData.lang + "/" + url.replace("file:///android_asset/m/" + StaticData.lang + Regex("/"), "") + ".bin"
        val context = MyApplication.appContext
        val appContext = SearchUtils.getAppContext()
        // The package name serves as the key of the stream
        val key = appContext.packageName
        val rawStream = appContext.assets.open(fileName)
        return DecryptedStream(rawStream, key.toByteArray(Charset.defaultCharset()))
    }

    val mimeType: String
        get() {
            var mimeType: String? = null
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                val mime = MimeTypeMap.getSingleton()
                mimeType = mime.getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
            }

            if (mimeType == null) mimeType = "image/*"
            return mimeType
        }

    companion object {
        private const val TAG = "EncryptedFileContainer"
    }
}
