/*
 * Relays WebView chrome callbacks as local WEBVIEW_EVENT broadcasts tagged with the activity's
 * key, so receivers can tell which browser instance sent each progress, title or touch-icon event.
 * Progress updates also drive the activity's swipe-refresh spinner and progress bar.
 */
package webview

import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.devanna.utils.FinestWebViewActivity
import events.WebViewEventType

class FinestChromeClient(
	private val activity: FinestWebViewActivity,
) : WebChromeClient() {
	override fun onProgressChanged(view: WebView, newProgress: Int) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(
			Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", activity.key)
				.putExtra("EXTRA_TYPE", WebViewEventType.PROGRESS_CHANGED)
				.putExtra("EXTRA_PROGRESS", newProgress)
		)
		// Show SwipeRefreshLayout when has loading progress.
		if (activity.showSwipeRefreshLayout) {
			// Spinner changes are posted as WebViewTask runnables on the layout rather than set
			// directly; the spinner turns off only when progress reaches 100 and turns on for any
			// lower value, so repeated calls in the same state do nothing.
			if (activity.swipeRefreshLayout!!.isRefreshing && newProgress == 100) {
				activity.swipeRefreshLayout!!.post(WebViewTask(activity, WebViewTask.TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_FALSE))
			}
			if (!activity.swipeRefreshLayout!!.isRefreshing && newProgress != 100) {
				activity.swipeRefreshLayout!!.post(WebViewTask(activity, WebViewTask.TYPE_POST_SET_SWIPE_REFRESH_LAYOUT_REFRESHING_NOW))
			}
		}
		// Update progress bar.
		activity.progressBar!!.progress = if (newProgress == 100) 0 else newProgress
	}

	override fun onReceivedTitle(view: WebView, title: String) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(
			Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", activity.key)
				.putExtra("EXTRA_TYPE", WebViewEventType.RECEIVED_TITLE)
				.putExtra("EXTRA_TITLE", title)
		)
	}

	override fun onReceivedTouchIconUrl(view: WebView, url: String, precomposed: Boolean) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(
			Intent("WEBVIEW_EVENT").putExtra("EXTRA_KEY", activity.key)
				.putExtra("EXTRA_TYPE", WebViewEventType.RECEIVED_TOUCH_ICON_URL)
				.putExtra("EXTRA_URL", url)
				.putExtra("EXTRA_PRECOMPOSED", precomposed)
		)
	}
}
