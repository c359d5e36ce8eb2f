/*
 * Exposes two methods to page JavaScript: upgrade runs a DeferredAction on the AppExecutor with
 * the sale id and source, and closePage finishes the hosting activity; both call
 * TrackerUtils.premium_bay, with 1 and 0 respectively.
 */
package selsalin

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import app.config.SearchUtils
import app.dispatch.BillingManager
import app.dispatch.DeferredAction
import app.log.AppExecutor
import com.sylerel.medical.app.utils.analytics.TrackerUtils

class PremiumJsBridge(
    private val context: Context,
    private val placeFrom: String,
    private val saleId: String
) {

    @JavascriptInterface
    fun upgrade() {
        // The purchase flow needs an AppCompatActivity; any other context only shows a restart
        // message.
        val activity = context as? AppCompatActivity
        if (activity != null) {
            val manager = BillingManager.getInstance()
            AppExecutor.getInstance().execute(DeferredAction(manager, saleId, activity, placeFrom))
            TrackerUtils.premium_bay(1)
        } else {
            SearchUtils.showMessage("Unknown error. Please restart app.")
        }
    }

    @JavascriptInterface
    fun closePage() {
        TrackerUtils.premium_bay(0)
        (context as? AppCompatActivity)?.finish()
    }
}
