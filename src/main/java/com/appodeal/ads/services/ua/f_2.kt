package com.appodeal.ads.services.ua

import app.config.AdsEvent
import app.detail.BaseDetailActivity
import app.detail.detailLoad
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import kotlinx.coroutines.flow.FlowCollector
import settings.AdsSettings

/**
 * Flow collector of the detail and gallery screens, picked by mode: 1 loads each non-empty Detail
 * into the detail screen; 5 asks the gallery for a banner while ads are enabled.
 */
class f_2(private val owner: Any, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            1 -> {
                val detail = value as Detail
                // The view model starts with an empty Detail; only a loaded one is shown.
                if (detail.id != 0 || detail.error.isNotEmpty()) {
                    (owner as BaseDetailActivity).detailLoad(detail)
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = value as Pair<AdsSettings, Detail>
                val activity = owner as GalleryActivity
                if (!pair.first.adsDisabled) {
                    activity.onShowAds(AdsEvent(activity.logTag + " - " + pair.second.keywords))
                }
            }
        }
    }
}
