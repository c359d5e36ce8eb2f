/*
 * Dispatches each collected value by mode and casts both the value and the owner to that mode's
 * types without checks, so a value of another type throws ClassCastException. Any mode other than
 * 1, 5 and 6 ignores the value. Mode 6 turns install progress into the main screen's
 * filterFulltext state, which drives its full-text chip.
 */
package com.appodeal.ads.services.ua

import app.config.ShowNextAdsEvent
import app.detail.BaseDetailActivity
import app.detail.detailLoad
import app.cursor.loader.Progress
import app.log.Logger2
import app.mainscreen.DownloadFeatureError
import app.mainscreen.DownloadUnzipEvent
import app.mainscreen.FulltextIdle
import app.mainscreen.InstallLogMessage
import app.mainscreen.MainScreenViewModel
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.flow.update
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import kotlinx.coroutines.flow.FlowCollector
import billing.AdsSettings

/**
 * Flow collector of the detail and gallery screens, picked by mode: 1 loads each non-empty Detail
 * into the detail screen; 5 asks the gallery for a banner while ads are enabled; 6 shows the
 * full-text install's unzip progress on the main screen's chip.
 */
class f_2(private val owner: Any, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            1 -> {
                // An id of 0 with no error marks the empty Detail the view model starts with.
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
                // With ads disabled nothing is requested; the event text joins the gallery's log
                // tag and the detail's keywords.
                if (!pair.first.adsDisabled) {
                    activity.onShowAds(ShowNextAdsEvent(activity.logTag + " - " + pair.second.keywords))
                }
            }
            6 -> {
                val progress = value as Progress
                val viewModel = owner as MainScreenViewModel
                // The outcomes are checked in order: failed, done, still unzipping. The failure
                // test must come first because a failed install is also complete.
                val state = when {
                    // A total of -1 marks a failed install.
                    progress.isComplete && progress.totalBytes == -1L -> {
                        // The second argument of InstallLogMessage tells the outcomes apart in the
                        // log: 0 failed, 1 done, 2 in progress.
                        Logger2.log(viewModel.tag, InstallLogMessage(progress, 0))
                        DownloadFeatureError(progress.error)
                    }
                    progress.isComplete -> {
                        Logger2.log(viewModel.tag, InstallLogMessage(progress, 1))
                        // Completion turns full-text search on for this session before the chip
                        // goes idle.
                        PreferencesHelper.turnOnFulltextSearchForSession()
                        FulltextIdle
                    }
                    else -> {
                        // The chip value runs from 0.5 to 1 in float arithmetic: 30 of 120 bytes
                        // gives 0.5 + 0.5 * 30 / 120 = 0.625.
                        Logger2.log(viewModel.tag, InstallLogMessage(progress, 2))
                        // Unzipping is the second half of the install.
                        DownloadUnzipEvent(0.5f + 0.5f * progress.currentBytes / progress.totalBytes)
                    }
                }
                // update repeats the copy until the compare-and-set succeeds, and copy keeps every
                // field but filterFulltext.
                viewModel.mutableState.update { it.copy(filterFulltext = state) }
            }
        }
    }
}
