/*
 * Orders interstitial networks by ecpm, highest first.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkInterstitial
import java.util.Comparator
import kotlin.comparisons.compareValues

class InterstitialEcpmDescending : Comparator<AdsNetworkInterstitial> {
    /**
     * Reversed arguments give descending order: for a.ecpm 3.0 and b.ecpm 1.0 the result is
     * negative, so 3.0 comes first.
     */
    override fun compare(a: AdsNetworkInterstitial, b: AdsNetworkInterstitial): Int =
        compareValues(b.ecpm, a.ecpm)
}
