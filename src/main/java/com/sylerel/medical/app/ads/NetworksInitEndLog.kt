/*
 * Singleton message supplier that initNetworks logs only after every network's init has returned.
 */
package com.sylerel.medical.app.ads

object NetworksInitEndLog : () -> String {override fun invoke() = "initializeAdsNetworks end init networks"}
