/*
 * Adds launch as another name for open; the behaviour and the theme come from WebPageLauncher.
 */
package webview

import android.content.Context

/**
 * The in-app browser launcher as the detail screen names it.
 */
class AdsContext(context: Context) : WebPageLauncher(context) {
    fun launch(url: String) = open(url)
}
