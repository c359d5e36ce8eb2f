/*
 * Singleton supplier that returns a fixed log message for the start of initialization.
 */
package com.sylerel.medical.app.ads

object InitializeAdsNetworksStartLog : () -> String {override fun invoke() = "initializeAdsNetworks"}
