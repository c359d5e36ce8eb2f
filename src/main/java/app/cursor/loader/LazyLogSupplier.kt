/*
 * Packs two untyped values and a case number into a no-argument lambda, so the work runs only when
 * the lambda is invoked, for example by a logger. Each case casts the two values to the types it
 * needs. A mismatched pairing therefore fails with ClassCastException when invoke runs, not at
 * construction. The primary constructor takes the secondary value first, then the primary value.
 */
package app.cursor.loader

import android.content.Context
import app.dispatch2.StringUtils
import app.mainscreen.MainScreenViewModel
import com.appodeal.ads.context.h_2
import com.appodeal.ads.e3_2
import com.appodeal.ads.inapp.InAppPurchase
import com.appodeal.ads.l_2
import com.appodeal.ads.modules.common.internal.domain.ParsePriceUseCase
import com.appodeal.ads.o2_2
import com.appodeal.ads.t_2
import com.appodeal.ads.unified.UnifiedNativeAd
import com.appodeal.ads.x3_2
import com.google.android.play.core.splitinstall.SplitInstallSessionState

internal class LazyLogSupplier(
    private val secondary: Any?,
    private val primary: Any?,
    private val caseId: Int,
) : () -> Any? {

    /**
     * Swaps its arguments into the primary constructor's secondary-then-primary order and fixes
     * the case to 2.
     */
    constructor(primary: h_2, secondary: String) : this(secondary, primary, 2)

    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                val transform = NameFilterClause.identityTransform
                // Case 0 joins the list elements with ", " through the identity transform. For
                // example, secondary "hart" with the list [heart, hard] gives "hart -> heart,
                // hard". SpellcheckWordQuery builds its log line this way.
                val result = (primary as List<*>).joinToString(", ", transform = { transform(it).toString() })
                secondary as String
                "$secondary -> $result"
            }
            1 -> {
                val applicationContext = (secondary as Context).applicationContext
                val parsePriceUseCase = t_2.l.value as ParsePriceUseCase
                val purchase = primary as InAppPurchase
                // A price the parser cannot read becomes 0.0 before the call. The case then yields
                // Unit.
                t_2.d(applicationContext, parsePriceUseCase.invoke(purchase.price, purchase.currency) ?: 0.0, purchase.currency)
                Unit
            }
            // Case 2 returns the private-mode SharedPreferences file named by secondary.
            2 -> (primary as h_2).a.applicationContext.getSharedPreferences(secondary as String, Context.MODE_PRIVATE)
            3 -> {
                val config = primary as o2_2
                val type = config.d
                secondary as e3_2
                // Case 3 returns null when the config's flag b is false. Otherwise it returns a
                // string chosen by the type in d, and any unmatched type takes the last branch.
                if (!config.b) null else when (type) {
                    "banner_320" -> "http://herokuapp.appodeal.com/android_waterfall_banner"
                    "native" -> "http://herokuapp.appodeal.com/android_waterfall_native"
                    "banner_mrec" -> "http://herokuapp.appodeal.com/android_waterfall_mrec"
                    "banner" -> "http://herokuapp.appodeal.com/android_waterfall_interstitial"
                    else -> "http://herokuapp.appodeal.com/android_waterfall_rewarded_video"
                }
            }
            4 -> {
                val clickListener = l_2(primary as x3_2, 0)
                (secondary as UnifiedNativeAd).processClick(clickListener)
                Unit
            }
            else -> {
                // Any case id not handled above lands here. It builds a line with the install
                // session's status and id, followed by the view model's sessionId.
                val state = secondary as SplitInstallSessionState
                StringUtils.stringBuilderOf(
                    "state.status() - ", state.status(), " state.sessionId() - ", state.sessionId(),
                    ", fulltextDownloadSessionId - ",
                ).append((primary as MainScreenViewModel).sessionId).toString()
            }
        }
    }
}
