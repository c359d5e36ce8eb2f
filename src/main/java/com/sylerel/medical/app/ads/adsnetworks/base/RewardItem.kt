package com.sylerel.medical.app.ads.adsnetworks.base

/**
 * A network-neutral reward, as passed to the rewarded-ads callers.
 */
data class RewardItem(val amount: Int, val type: String)
