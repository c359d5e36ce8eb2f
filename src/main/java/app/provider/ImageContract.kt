package app.provider

import android.net.Uri

/** The image list of one entry: `list_images4item/<item key>`. */
object ImageContract {
    @JvmField
    val URI: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/list_images4item")
}
