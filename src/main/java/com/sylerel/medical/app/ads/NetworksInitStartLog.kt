/*
 * Singleton message supplier that initNetworks logs before the networks are sorted and
 * initialized.
 */
package com.sylerel.medical.app.ads

object NetworksInitStartLog : () -> String {override fun invoke() = "initializeAdsNetworks start init networks"}
