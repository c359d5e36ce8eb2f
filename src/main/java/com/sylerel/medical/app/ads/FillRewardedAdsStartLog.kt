/*
 * Supplies the fixed log message that marks the start of filling rewarded ads.
 */
package com.sylerel.medical.app.ads

internal object FillRewardedAdsStartLog : () -> String {
    override fun invoke(): String = "fillRewardedAds"
}
