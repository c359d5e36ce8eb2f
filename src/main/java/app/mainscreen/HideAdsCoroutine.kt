/*
 * Hides the ads close view and the ad container, then reports a consent failure with null
 * arguments.
 */
package app.mainscreen

import android.view.View
import android.view.ViewGroup
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal suspend fun ItemsListActivity.hideAdsCoroutine() {
    adsCloseView.visibility = View.GONE
    // 2131361867 is the ad container's view id
    findViewById<ViewGroup>(2131361867).visibility = View.GONE
    reportConsentFailure(null, null)
}
