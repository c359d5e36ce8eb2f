/*
 * Handles taps on the About screen's rows by mapping a row index to an action. Indices come in
 * pairs: 0–1 send feedback, 2–3 open the bundled privacy page, 4–7 call into a_2, and 8 or any
 * other index opens the bundled open-source licenses page.
 */
package app.about

import android.view.View
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import webview.WebPageLauncher

internal class AboutClickListener(
    private val activity: AboutActivity,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            0, 1 -> AboutActivity.sendFeedback(activity)
            2, 3 -> {
                val launcher = WebPageLauncher(activity)
                // Pages render dark whenever StaticData.theme is anything other than 0.
                launcher.setDarkTheme(StaticData.theme != 0)
                launcher.open("file:///android_asset/privacy.html")
            }
            4, 5 -> io.sentry.config.a_2.u(activity)
            6, 7 -> io.sentry.config.a_2.v(activity)
            8 -> {
                val launcher = WebPageLauncher(activity)
                launcher.setDarkTheme(StaticData.theme != 0)
                launcher.open("file:///android_asset/open_source_licenses.html")
            }

            else -> {
                val launcher = WebPageLauncher(activity)
                launcher.setDarkTheme(StaticData.theme != 0)
                launcher.open("file:///android_asset/open_source_licenses.html")
            }
        }
    }
}
