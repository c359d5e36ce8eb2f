package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner

// Marks the banner network with the same unit id in the current rules as disabled.
internal class DisableAdsNetworkBanner(private val manager: AdsManager) : (AdsNetworkBanner) -> Unit {
    override fun invoke(adsNetworkBanner: AdsNetworkBanner) {
        // Throws if currentRules is null. Matching is by unitId, only the first match is changed,
        // and no match leaves the rules unchanged.
        manager.currentRules!!.adsNetworksBanner.firstOrNull { helper -> helper.params.unitId == adsNetworkBanner.params.unitId }?.is_disabled = true
    }
}
