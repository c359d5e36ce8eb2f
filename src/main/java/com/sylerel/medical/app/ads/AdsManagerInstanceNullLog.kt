/*
 * Supplies the fixed log message for when the ads manager instance is null.
 */
package com.sylerel.medical.app.ads

internal object AdsManagerInstanceNullLog : () -> String {
    override fun invoke(): String = "adsManagerInstance s_AdsManager == null"
}
