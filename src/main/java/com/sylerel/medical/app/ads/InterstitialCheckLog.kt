/*
 * Supplies constant log text; the nested template inserts literal text, not a call result.
 */
package com.sylerel.medical.app.ads

internal data object InterstitialCheckLog : () -> String {
    override fun invoke(): String {
        return "interstitialAds != null && ${"interstitialAds.isReady()"}"
    }
}
