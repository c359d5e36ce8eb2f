/*
 * Orders rewarded networks by ecpm, highest first.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworksRewarded
import java.util.Comparator
import kotlin.comparisons.compareValues

class RewardedEcpmDescending : Comparator<AdsNetworksRewarded> {
    /**
     * With a.ecpm 1.0 and b.ecpm 4.0 the swapped compare is positive, so 4.0 sorts ahead.
     */
    override fun compare(a: AdsNetworksRewarded, b: AdsNetworksRewarded): Int = compareValues(b.ecpm, a.ecpm)
}
