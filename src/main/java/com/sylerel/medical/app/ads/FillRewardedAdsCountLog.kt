/*
 * Builds a log message carrying the number of rewarded networks being filled, computed only on
 * invoke.
 */
package com.sylerel.medical.app.ads

import app.dispatch2.StringUtils
import com.sylerel.medical.app.ads.models.AdsNetworksRewarded

internal class FillRewardedAdsCountLog(
    private val helpers: List<AdsNetworksRewarded>,
) : () -> String {
    override fun invoke(): String = StringUtils.withCount(helpers.size, "fillRewardedAds ")
}
