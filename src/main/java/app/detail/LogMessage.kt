/*
 * Maps a fixed index to a result computed only on invoke: most indexes yield a log string, while 3
 * and 4 perform side effects and return Unit. The companion holds one shared instance per index,
 * so callers such as Logger2.log pass, for example, LogMessage.pauseLog instead of building
 * strings eagerly. Only indexes 0 to 22 have their own branch.
 */
package app.detail

import androidx.datastore.preferences.protobuf.a_2
import app.config.SearchUtils
import app.text.TextHelper
import com.sylerel.medical.app.events.EventCreateWebPrintJob
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

// Lazily built log messages and small detail-screen actions, picked by index
public class LogMessage(private val messageId: Int) : () -> Any {
    /**
     * Text is built only when invoke runs, so indexes 0 and 1 read lastInterstitialTime at that moment.
     */
    override fun invoke(): Any {
        // The when runs on every invoke; the return type is Any because branches mix String and
        // Unit.
        return when (messageId) {
            0 -> a_2.c(BaseDetailActivity.lastInterstitialTime, "onClickUrl - ")
            1 -> a_2.c(BaseDetailActivity.lastInterstitialTime, "showPreviewLink - ")
            // Index 2 does nothing and only returns Unit.
            2 -> Unit
            3 -> {
                // The side effect repeats on every invoke, not once when the instance is created.
                PreferencesHelper.turnOnPrintPdfForSession()
                Unit
            }
            4 -> {
                // Each invoke posts a new EventCreateWebPrintJob with postSticky on
                // SearchUtils.defaultScheduler.
                SearchUtils.defaultScheduler.postSticky(EventCreateWebPrintJob())
                Unit
            }
            5 -> "onResourceReady p.getVibrantSwatch()"
            6 -> "Palette.from(resource).generate"
            // Indexes 7 to 20 join DetailActivity.TAG with a suffix through TextHelper.concat;
            // each suffix keeps its own leading spaces as written.
            7 -> TextHelper.concat(DetailActivity.TAG, "   - onDestroy")
            8 -> TextHelper.concat(DetailActivity.TAG, "   - onPause")
            9 -> TextHelper.concat(DetailActivity.TAG, "   - onResume")
            10 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds launch")
            11 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds - adsFrame != null")
            12 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds - withContext(Dispatchers.Main)")
            13 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds - adsHelper != null")
            14 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds - adsHelper == null")
            15 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAds finally")
            16 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAdsFailed ")
            17 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAdsFailed lifecycleScope launchWhenResumed")
            18 -> TextHelper.concat(DetailActivity.TAG, "  - onShowAdsFailed lifecycleScope finally")
            19 -> TextHelper.concat(DetailActivity.TAG, "  - onStart")
            20 -> TextHelper.concat(DetailActivity.TAG, "  - onStop")
            21 -> "onDestroyView"
            22 -> "Failed to load data from db"
            else -> "Failed to load data from db"
        }
    }

    /**
     * An instance holds nothing but its index, so one object per index is reused rather than
     * allocating a new one for each log call.
     */
    companion object {
        val onClickUrlPrefix: LogMessage = LogMessage(0)
        val showPreviewLinkLog: LogMessage = LogMessage(1)
        val unitResult: LogMessage = LogMessage(2)
        val printPdfSessionLog: LogMessage = LogMessage(3)
        val createPrintJobLog: LogMessage = LogMessage(4)
        val resourceReadyLog: LogMessage = LogMessage(5)
        val paletteGenerateLog: LogMessage = LogMessage(6)
        val destroyLog: LogMessage = LogMessage(7)
        val pauseLog: LogMessage = LogMessage(8)
        val resumeLog: LogMessage = LogMessage(9)
        val showAdsLaunchLog: LogMessage = LogMessage(10)
        val showAdsFrameLog: LogMessage = LogMessage(11)
        val showAdsMainLog: LogMessage = LogMessage(12)
        val showAdsHelperNotNullLog: LogMessage = LogMessage(13)
        val showAdsHelperNullLog: LogMessage = LogMessage(14)
        val showAdsFinallyLog: LogMessage = LogMessage(15)
        val showAdsFailedLog: LogMessage = LogMessage(16)
        val showAdsFailedResumedLog: LogMessage = LogMessage(17)
        val showAdsFailedFinallyLog: LogMessage = LogMessage(18)
        val startLog: LogMessage = LogMessage(19)
        val stopLog: LogMessage = LogMessage(20)
        val destroyViewLog: LogMessage = LogMessage(21)
        val dbFailLog: LogMessage = LogMessage(22)
        /**
         * Index 23 has no branch of its own and falls to else, so it gives the same text as
         * dbFailLog; any other out-of-range index, negative included, behaves the same way.
         */
        val dbFailDefaultLog: LogMessage = LogMessage(23)
    }
}
