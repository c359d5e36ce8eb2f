/*
 * Builds the log message recording that a rewarded ad is created for its unit id, only when
 * invoked.
 */
package com.sylerel.medical.app.ads

import app.dispatch2.StringUtils
import com.sylerel.medical.app.ads.models.AdsNetworksRewarded

internal class RewardCreateLog(
    private val rewarded: AdsNetworksRewarded,
) : () -> String {
    override fun invoke(): String = StringUtils.concat("create rewarded ", rewarded.params.unitId)
}
