/*
 * Top-level shortcuts that forward to SearchUtils and add no behaviour, so list code can read as
 * extension calls on a RequestManager or a String.
 */
package helpers

import android.graphics.drawable.Drawable
import android.text.Spanned
import app.config.SearchUtils
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/** The list rows' short forms of SearchUtils' image and highlight helpers. */
fun getGlideOptions(): RequestOptions = SearchUtils.getGlideOptions()

/**
 * The receiver becomes the RequestManager argument, so callers write glide.loadRequest(url).
 */
fun RequestManager.loadRequest(url: String): RequestBuilder<Drawable> = SearchUtils.loadImageRequest(this, url)

fun String.toHighlightedSpanned(): Spanned = SearchUtils.parseHighLight(this)
