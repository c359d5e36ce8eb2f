package com.sylerel.medical.app.data.models

import java.util.Locale

/**
 * A category of the main list; id 0 with an empty name is the top level. Its picture is named
 * after it: "Heart" gives imageName "heart".
 */
data class CategoryInfo(val id: Int, val name: String) {
    val imageName: String get() = name.lowercase(Locale.ROOT).replace(' ', '_')
}

/**
 * Resolves to a bundled WebP under assets/categories named by imageName, e.g. "heart" gives
 * categories/heart.webp.
 */
fun CategoryInfo.toAssetUrl(): String =
    "file:///android_asset/categories/${imageName}.webp"
