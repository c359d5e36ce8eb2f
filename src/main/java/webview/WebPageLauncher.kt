/*
 * setDarkTheme returns this, so calls chain as setDarkTheme(true).open(url), and the theme flag
 * reaches FinestWebViewActivity as an intent extra.
 */
package webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.devanna.utils.FinestWebViewActivity

/**
 * Opens a page in the in-app browser, light or dark.
 */
open class WebPageLauncher(val context: Context) {
    private var darkTheme = false

    fun setDarkTheme(darkTheme: Boolean): WebPageLauncher {
        this.darkTheme = darkTheme
        return this
    }

    fun open(url: String) {
        // This launcher's hashCode is passed as the key to identify the instance that opened the
        // page.
        val intent = Intent(context, FinestWebViewActivity::class.java)
            .putExtra(FinestWebViewActivity.EXTRA_KEY, hashCode().toString())
            .putExtra(FinestWebViewActivity.EXTRA_URL, url)
            .putExtra(FinestWebViewActivity.EXTRA_DARK_THEME, darkTheme)
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
