/*
 * Builds one log text from a stored value and a kind number when the logger asks for it. Unknown
 * kinds give the value itself, or an empty string for null.
 */
package app.imagesearch

import android.content.Intent
import app.config.SearchUtils
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

/** Log texts with one value, built only when logged; kind 4 is the action after the interstitial that opens the page. */
class LogMessage(private val value: String?, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        2 -> "open initial page $value"
        3 -> "showAds $value"
        4 -> {
            val context = SearchUtils.getAppContext()
            // Building this text also starts DetailActivity with the value as the url extra.
            // NEW_TASK is needed because the context is not an Activity.
            context.startActivity(Intent(context, DetailActivity::class.java).putExtra("url", value).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            "showAds end $value"
        }
        6 -> "ItemsListActivity $value"
        7 -> "change language from the start intent to $value"
        8 -> "loadAndSwitchLanguage requestBuilder.addModule $value"
        9 -> "loadAndSwitchLanguage startInstall lang=$value"
        10 -> "showToast $value"
        12 -> "links json cannot be parsed: $value"
        else -> value.orEmpty()
    }
}
