/*
 * Makes the ads close view visible and removes its background, since resource ID 0 clears it.
 */
package app.detail

import android.view.View

import com.sylerel.medical.app.ui.detailscreen.DetailActivity

suspend fun showAdsCloseView(activity: DetailActivity) {
    val closeView = activity.adsCloseView
    closeView.visibility = View.VISIBLE
    closeView.setBackgroundResource(0)
}
