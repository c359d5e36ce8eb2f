/*
 * Supplies the fixed init log message written after the ad networks are initialized.
 */
package com.sylerel.medical.app.ads

internal object InitAdsNetworksInitializedLog : () -> String {
    override fun invoke(): String = "after  initializeAdsNetworks"
}
