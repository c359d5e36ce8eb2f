/*
 * Orders banner networks by ecpm, highest first, so sorting puts the best-paying network at the
 * front.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner
import java.util.Comparator
import kotlin.comparisons.compareValues

class BannerEcpmDescending : Comparator<AdsNetworkBanner> {
    /**
     * The arguments are swapped, so for a.ecpm 2.0 and b.ecpm 5.0 the result is positive and 5.0
     * sorts first.
     */
    override fun compare(a: AdsNetworkBanner, b: AdsNetworkBanner): Int = compareValues(b.ecpm, a.ecpm)
}
