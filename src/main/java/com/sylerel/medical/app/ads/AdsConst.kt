/*
 * Names shared across the ad code; the constants' names are the strings used outside.
 */
package com.sylerel.medical.app.ads

/**
 * Names shared by the ad helpers and analytics. Enum names are what reach the analytics events and
 * the cross-promo JSON ("adType": "BANNER", "bannerType": "GLIDE").
 */
object AdsConst {
    enum class NETWORKS {
        ADMOB, APPODEAL, ADCOLONY
    }

    enum class AD_FORMAT {
        BANNER, INTERSTITIAL, REWARDED
    }

    /**
     * getBanner matches the uppercased bannerType against these names, so a new kind needs a
     * constant here.
     */
    enum class CROSS_BANNER_TYPE {
        GLIDE, LOTTIE, TEXT
    }
}
