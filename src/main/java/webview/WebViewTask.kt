/*
 * Runnable that performs one action on a FinestWebViewActivity, chosen by type: it either destroys
 * the web view or switches the swipe-refresh spinner on or off.
 */
package webview

import com.devanna.utils.FinestWebViewActivity

class WebViewTask(
	private val activity: FinestWebViewActivity,
	private val type: Int
) : Runnable {
	override fun run() {
		// Type 3 and any other unlisted value fall through to the else branch and turn refreshing
		// on, the same as type 1.
		when (type) {
			TYPE_DESTROY_WEB_VIEW -> activity.webView?.destroy()
			TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_TRUE -> activity.swipeRefreshLayout!!.isRefreshing = true
			TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_FALSE -> activity.swipeRefreshLayout!!.isRefreshing = false
			else -> activity.swipeRefreshLayout!!.isRefreshing = true
		}
	}

	companion object {
		const val TYPE_DESTROY_WEB_VIEW = 0
		const val TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_TRUE = 1
		const val TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_FALSE = 2
		const val TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_NOW = 3
	}
}
