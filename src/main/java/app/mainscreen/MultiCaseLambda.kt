/*
 * Holds thirty cases in one class chosen by caseIndex: most return a fixed log text, some append
 * the current thread name, and others change session preferences or post events and return the
 * call's result. The companion builds one shared instance per index, so callers pass these
 * instances, for example to Logger2.log as case 10 does, instead of allocating new lambdas.
 */
package app.mainscreen

import app.config.SearchUtils
import app.log.Logger2
import com.sylerel.medical.app.events.EventDialogExportImport
import com.sylerel.medical.app.events.EventFulltextRewardedSuccess
import com.sylerel.medical.app.events.EventShowDialogClearHistory
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

// Numbered log messages and small actions, one shared instance per case.
class MultiCaseLambda(
    private val caseIndex: Int
) : () -> Any? {

    /**
     * Any index not matched below, including 29, negative or larger values, gives the last
     * viewModelScope text.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> "fulltextRewardedSuccess"
            1 -> "adsManagerInstance.showInterstitialAds"
            // The thread name is read when the lambda runs, so it names the logger's calling
            // thread.
            2 -> "adsManagerInstance.showInterstitialAds " + Thread.currentThread().name
            3 -> "adsManagerInstance.showInterstitialAds"
            4 -> "adsManagerInstance.showInterstitialAds " + Thread.currentThread().name
            5 -> "refreshWatchLater onCreateLoader"
            6 -> "refreshWatchLater"
            7 -> "onScrollStateChanged"
            // Cases 8, 20 and 23 only switch a preference on for the session and return the call's
            // result.
            8 -> PreferencesHelper.turnOnFulltextSearchForSession()
            9 -> "showRewardedDialogTurnOnFulltextSearch onAdDismissIfRewarded"
            10 -> {
                // Logs via the shared case 9 instance first, then posts the success event; the
                // post result is returned.
                Logger2.log(TAG, rewardedDialogFulltextSearch)
                SearchUtils.getDefaultScheduler().post(EventFulltextRewardedSuccess())
            }
            11 -> "startDetail " + Thread.currentThread().name
            12 -> "startDetail " + Thread.currentThread().name
            13 -> "withContext(Dispatchers.Main)  " + Thread.currentThread().name
            14 -> "failed startScannerOnline"
            15 -> "onInstallReferrerServiceDisconnected"
            16 -> "onInstallReferrerSetupFinished failed FEATURE_NOT_SUPPORTED"
            17 -> "onInstallReferrerSetupFinished failed SERVICE_UNAVAILABLE"
            18 -> "onShowAds adsManager.init"
            // Cases 19 and 22 do nothing and return Unit.
            19 -> Unit
            20 -> PreferencesHelper.turnOnClearHistoryActiveForSession()
            // Cases 21 and 24 post a dialog event on the default scheduler without logging
            // anything.
            21 -> SearchUtils.getDefaultScheduler().post(EventShowDialogClearHistory())
            22 -> Unit
            23 -> PreferencesHelper.turnOnExportImportActiveForSession()
            24 -> SearchUtils.getDefaultScheduler().post(EventDialogExportImport())
            25 -> "CANCELED"
            26 -> "INSTALLED"
            27 -> "installFeature addOnFailureListener"
            28 -> "startDownloadFulltext start"
            else -> "startDownloadFulltext start in viewModelScope"
        }
    }

    /**
     * Each field is built with the index of the case its name refers to, so changing or reordering
     * cases in invoke needs the matching index changed here.
     */
    companion object {
        private const val TAG = "BaseItemListActivity"

        /**
         * Case 0 only returns a text; the event posting lives in case 10.
         */
        val fulltextRewardedSuccess = MultiCaseLambda(0)
        val showInterstitialAdsLog = MultiCaseLambda(1)
        val showInterstitialAdsThreadLog = MultiCaseLambda(2)
        val showInterstitialAdsDefault = MultiCaseLambda(3)
        val showInterstitialAdsThreadFallthrough = MultiCaseLambda(4)
        val refreshWatchLaterOnCreateLoader = MultiCaseLambda(5)
        val refreshWatchLater = MultiCaseLambda(6)
        val onScrollStateChanged = MultiCaseLambda(7)
        val turnOnFulltextSearch = MultiCaseLambda(8)
        val rewardedDialogFulltextSearch = MultiCaseLambda(9)
        val fulltextRewardedSuccessEvent = MultiCaseLambda(10)
        val startDetailLog = MultiCaseLambda(11)
        val startDetailThreadLog = MultiCaseLambda(12)
        val withContextMainLog = MultiCaseLambda(13)
        val failedStartScannerOnline = MultiCaseLambda(14)
        val onInstallReferrerServiceDisconnected = MultiCaseLambda(15)
        val onInstallReferrerFeatureNotSupported = MultiCaseLambda(16)
        val onInstallReferrerServiceUnavailable = MultiCaseLambda(17)
        val onShowAdsManagerInit = MultiCaseLambda(18)
        val unitResultAfterAds = MultiCaseLambda(19)
        val turnOnClearHistory = MultiCaseLambda(20)
        val showClearHistoryDialogEvent = MultiCaseLambda(21)
        val unitResultAfterClearHistory = MultiCaseLambda(22)
        val turnOnExportImport = MultiCaseLambda(23)
        val showExportImportDialogEvent = MultiCaseLambda(24)
        val canceledStatus = MultiCaseLambda(25)
        val installedStatus = MultiCaseLambda(26)
        val installFeatureFailureListener = MultiCaseLambda(27)
        val startDownloadFulltextStart = MultiCaseLambda(28)
        val startDownloadFulltextViewModelScope = MultiCaseLambda(29)
    }
}
