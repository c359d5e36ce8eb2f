/*
 * Maps a kind number and a captured payload to a log message or a small action. Each case casts
 * the payload to the type it needs, so a payload of the wrong type throws when the lambda runs.
 * Only kinds 0 and 4 accept a null payload. Kind 11 and any unknown kind read remote config
 * values.
 */
package app.mainscreen

import android.view.View
import app.config.ShowNextAdsEvent
import app.config.SearchUtils
import app.detail.LinkInfo
import app.util.AdapterHelper
import app.remoteconfig.RemoteConfigLoader
import app.links.ui.RefreshWatchLaterTask
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.events.EventLaunchFromLink

// Log messages and small actions over a captured value, selected by kind.
class DiagnosticLambda(
    private val payload: Any?,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // A null category prints "null"; the literal ".id" is appended after the category's
            // string form rather than its id.
            0 -> "goInCategory " + (payload as CategoryInfo?) + ".id"
            1 -> {
                val link = payload as LinkInfo
                // Returns whatever post returns, not a message.
                SearchUtils.getDefaultScheduler().post(EventLaunchFromLink(link.type, link.externalUrl))
            }
            2 -> "onShowAds: " + (payload as ShowNextAdsEvent).message
            3 -> "FAILED " + (payload as SplitInstallSessionState).errorCode()
            4 -> "installFeature addOnSuccessListener " + (payload as Int?)
            5 -> "startDownloadFulltext sessionId=" + (payload as MainScreenViewModel).sessionId
            6 -> {
                // The refresh runs only while the view's lifecycle is at least resumed; the lambda
                // itself returns Unit at once.
                AdapterHelper.findLifecycleScope(payload as View).launchWhenResumed { RefreshWatchLaterTask().run() }
                Unit
            }
            // Kinds 7 to 9 pass the cast payload to a call and return its result.
            7 -> org.zaldetra.applovin.impl.c_2(payload as org.zaldetra.applovin.impl.e)
            8 -> org.zaldetra.applovin.impl.f_2(payload as org.zaldetra.applovin.impl.h_2)
            9 -> org.zaldetra.applovin.impl.i_2(payload as org.zaldetra.applovin.impl.k_2)
            10 -> "initInAppReviewInfo: can't get reviewInfo. ReviewException: " + (payload as ReviewException).errorCode
            else -> {
                // Any kind other than 0 to 10 ends here, so the payload must be a
                // RemoteConfigLoader.
                val config = payload as RemoteConfigLoader
                "selsaLinPackUrl: " + config.selsaLinPackUrl + ", selsaLinDayDifference: " + config.selsaLinDayDifference + ", selsaLinNumberOfDaysBeforePurchaseScreen: " + config.selsaLinDaysBeforePurchaseScreen
            }
        }
    }
}
