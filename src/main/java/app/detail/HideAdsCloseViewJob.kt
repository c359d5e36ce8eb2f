/*
 * Sets both the ads close view and the top bar to GONE so they stop taking layout space; call it
 * on the main thread.
 */
package app.detail

import android.view.View
import android.view.ViewGroup

import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

suspend fun hideAdsCloseView(activity: DetailActivity) {
    activity.adsCloseView.visibility = View.GONE
    activity.findViewById<ViewGroup>(R.id.llTop).visibility = View.GONE
}
