package com.sylerel.medical.app.data.models

/**
 * Resolves to a bundled WebP under assets/categories named by imageName, e.g. "heart" gives
 * categories/heart.webp.
 */
fun CategoryInfo.toAssetUrl(): String =
    "file:///android_asset/categories/${imageName}.webp"
