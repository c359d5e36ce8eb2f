/*
 * Passes each (ads settings, detail) pair it collects to showDetailAds for its detail screen, in
 * the order emitted, so the banner follows every new settings or detail value.
 */
package com.appodeal.ads.services.ua

import app.detail.showDetailAds
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.flow.FlowCollector
import billing.AdsSettings

/**
 * Collects (ads settings, detail) pairs of the detail screen and shows or hides its banner.
 */
class UaStateCollector(private val activity: DetailActivity, private val mode: Int) :
    FlowCollector<Pair<AdsSettings, Detail>> {
    override suspend fun emit(value: Pair<AdsSettings, Detail>) {
        showDetailAds(activity, value.first, value.second)
    }
}
