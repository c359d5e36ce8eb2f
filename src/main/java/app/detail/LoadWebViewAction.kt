/*
 * Loads HTML into the fragment's WebView with android_asset as base, so relative asset links
 * resolve.
 */
package app.detail

public fun LoadWebViewAction(detailFragment: DetailFragment, html: String) {
    detailFragment.m_webView.loadDataWithBaseURL(
        "file:///android_asset/",
        html,
        "text/html; charset=UTF-8",
        "UTF-8",
        null
    )
}
