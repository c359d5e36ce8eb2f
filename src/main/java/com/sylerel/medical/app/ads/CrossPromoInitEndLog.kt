/*
 * Singleton message supplier passed to Logger after crossPromoManager.init returns.
 */
package com.sylerel.medical.app.ads

object CrossPromoInitEndLog : () -> String {override fun invoke() = "initializeAdsNetworks end init crosspromo"}
