/*
 * Singleton message supplier passed to Logger just before crossPromoManager.init runs.
 */
package com.sylerel.medical.app.ads

object CrossPromoInitStartLog : () -> String {override fun invoke() = "initializeAdsNetworks start init crosspromo"}
