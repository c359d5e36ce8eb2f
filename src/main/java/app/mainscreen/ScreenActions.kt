package app.mainscreen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.detail.LinkInfo
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The screen's ads manager: the app-wide instance. */
internal val ItemsListActivity.adsManager: AdsManager get() = AdsManager.adsManagerInstance

/** Hides the ad container and its close control once the fallback ads are done. */
internal suspend fun ItemsListActivity.hideAds() = withContext(Dispatchers.Main.immediate) {
    if (!isFinishing) {
        findViewById<ViewGroup>(com.sylerel.medical.app.R.id.ads_content)?.visibility = View.GONE
        findViewById<View>(com.sylerel.medical.app.R.id.on_add_view_close)?.visibility = View.GONE
    }
}

/** Shows the privacy policy step once the activity is resumed, then the ads. */
internal fun ItemsListActivity.showPrivacyPolicyDialog() {
    LifecycleLogLambda(this, 6)()
}

/** The privacy-policy step before the first ads: returns once the policy is accepted (at once if it was before). */
@Suppress("UNUSED_PARAMETER")
internal suspend fun runPrivacyPolicyStep(activity: ItemsListActivity, fragmentManager: FragmentManager) {
    val accepted = CompletableDeferred<Unit>()
    PrivacyCheckCoroutine(activity) { accepted.complete(Unit) }
    accepted.await()
}

/** The app's store page. */
internal fun storePageUrl(activity: Activity): String =
    "market://details?id=" + activity.packageName

/** Opens the link: the link screen is started from the bus event. */
internal fun LinkInfo.open(): Any? = DiagnosticLambda(this, 1)()

/** The saved choice between online (0) and offline (1) image search; empty when none was made. */
internal object ScanPrefs {
    private const val FILE = "scan_prefs"
    private const val KEY = "scan_mode"

    private fun prefs() = app.config.SearchUtils.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getSavedMode(): String = prefs().getString(KEY, null) ?: ""

    fun saveMode(mode: String) {
        prefs().edit().putString(KEY, mode).apply()
    }
}

internal val RemoteConfigLoader.scanPrefs: ScanPrefs get() = ScanPrefs

/** A choice in the scan dialog: remembers the mode, then opens image search. */
internal class ScanOptionAction(
    private val activity: BaseItemListActivity,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        ScanPrefs.saveMode(if (mode == 0) "online" else "offline")
        activity.launchWelreRa()
    }
}

/** Declining the privacy policy leaves the app. */
internal class PrivacyDeclineListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finish()
    }
}

/** A click on the chip in the error state offers to retry the fulltext module download. */
internal class DownloadErrorClickListener(
    private val host: BaseItemListActivity,
    private val error: DownloadFeatureError
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(host)
            .setMessage(error.message)
            .setPositiveButton(android.R.string.ok, DialogClickListener(host, 1))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Ads are hidden once the app is premium. */
internal val billing.AdsSettings.hideAds: Boolean get() = isPremium
