package com.sylerel.medical.app.ads.adsnetworks.crosspromo.models

import com.sylerel.medical.app.ads.AdsConst.CROSS_BANNER_TYPE

/**
 * One cross-promo banner of the JSON list. bannerUrl is the image (GLIDE) or animation (LOTTIE)
 * to show; text is the TEXT banner's line; uri is where a tap leads (http link, premium or share
 * sign).
 */
data class BannerData(
    val id: Int,
    val uri: String,
    val bannerUrl: String,
    val priority: Int,
    val bannerType: CROSS_BANNER_TYPE,
    val text: String,
)
