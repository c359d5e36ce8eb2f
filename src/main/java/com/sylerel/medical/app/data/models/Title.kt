/*
 * Holds one dictionary title row and, when an image is attached, builds its thumbnail URL under
 * either bundled assets or a remote base, chosen by StaticData.module_assets.
 */
package com.sylerel.medical.app.data.models

class Title(
    val id: Int,
    val name: String,
    var definition: String?,
    val isFavorite: Int,
    imageName: String?,
    imageKey: Int?,
) {
    var previewUrl: String? = null
        private set

    init {
        // A null or zero imageKey leaves previewUrl null.
        if (imageName != null && imageKey != null && imageKey != 0) {
            val baseUrl = if (StaticData.module_assets) {
                "file:///android_asset/m"
            } else {
                Detail.imageBase("https://appimages.contentstore.example/buckets236")
            }
            previewUrl = "$baseUrl/${StaticData.lang}/thumbnails/${imageKey}_small.$imageName"
        }
    }
}
