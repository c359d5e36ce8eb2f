/*
 * Pairs the latest ads settings and detail whenever either flow emits, via combineDetail, and
 * feeds each pair to a UaStateCollector.
 */
package app.detail

import com.appodeal.ads.services.ua.UaStateCollector
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.flow.combine
import billing.AdsSettings

suspend fun DetailActivity.collectDetailFlow() {
    combine(viewModel.adsSettings, detailViewModel.detailFlow, AdsSettings::combineDetail)
        .collect(UaStateCollector(this, 2))
}
