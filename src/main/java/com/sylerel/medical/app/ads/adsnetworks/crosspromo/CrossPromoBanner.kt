/*
 * The one operation every kind of cross-promo banner implements.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

/**
 * A cross-promo banner that adds its own view to the ads frame when shown.
 */
interface CrossPromoBanner {
    suspend fun show()
}
