package com.sylerel.medical.app.utils.remoteConfig.models

/**
 * Coins given for entering the app, and the coin price of each feature by its id.
 */
data class RewardByEnterAppConfig(
    val rewardForEntry: Int,
    val prices: Map<Int, Int>,
)
