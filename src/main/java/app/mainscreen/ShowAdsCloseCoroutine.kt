/*
 * Makes the ads close view visible, and hideAdsCoroutine sets it back to GONE.
 */
package app.mainscreen

import android.view.View
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal suspend fun ItemsListActivity.showAdsCloseCoroutine() {
    adsCloseView.visibility = View.VISIBLE
}
