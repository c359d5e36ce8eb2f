/*
 * Singleton supplier that returns a fixed log message for the end of initialization.
 */
package com.sylerel.medical.app.ads

object InitializeAdsNetworksEndLog : () -> String {override fun invoke() = "initializeAdsNetworks end"}
