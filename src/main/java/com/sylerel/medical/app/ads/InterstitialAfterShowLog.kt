/*
 * Supplies a constant log message for the point after a fullscreen show.
 */
package com.sylerel.medical.app.ads

internal data object InterstitialAfterShowLog : () -> String {
    override fun invoke(): String {
        return "showInterstitialAds - afterFullscreenShow"
    }
}
