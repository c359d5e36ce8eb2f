/*
 * Parses one cross-promo banner entry from JSON and classifies banner strings by their sign
 * prefix. A drawable sign is turned into an android.resource uri for a bundled image.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension

import android.content.ContentResolver
import android.content.Context
import com.sylerel.medical.app.ads.AdsConst.CROSS_BANNER_TYPE
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads one banner entry; a missing required key or an unknown bannerType throws JSONException.
 */
fun JSONObject.getBanner(): BannerData {
    // Uppercased first, so "glide" and "Glide" both match GLIDE.
    val type = getString("bannerType").uppercase()
    val bannerType = CROSS_BANNER_TYPE.values().firstOrNull { it.name == type }
        ?: throw JSONException("unknown bannerType $type")
    // Only id and bannerType are required; a missing optional string becomes "" and a missing
    // priority becomes 0.
    return BannerData(
        id = getInt("id"),
        uri = optString("uri"),
        bannerUrl = optString("bannerUrl"),
        priority = optInt("priority"),
        bannerType = bannerType,
        text = optString("text"),
    )
}

// Values are "sign/payload", for example "drawable/banner_iq2", "premium/sale" or "share/text".
val String.hasHttpSign: Boolean
    get() = startsWith("http://") || startsWith("https://")

/**
 * Matched with the slash, so "drawables/x" or a bare "drawable" does not count.
 */
val String.hasDrawableSign: Boolean
    get() = startsWith("drawable/")

val String.hasBayPremiumSign: Boolean
    get() = startsWith("premium/")

val String.hasShareSign: Boolean
    get() = startsWith("share/")

/**
 * "drawable/name" gives the android.resource uri of the bundled drawable, or null if there is none.
 */
fun Context.getDrawableUriAsString(name: String): String? {
    // The part after the first slash names the drawable: "drawable/banner_iq2" looks up banner_iq2
    // in this package.
    val id = resources.getIdentifier(name.substringAfter("/"), "drawable", packageName)
    // getIdentifier returns 0 when no such drawable exists.
    if (id == 0) return null
    return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + id
}
