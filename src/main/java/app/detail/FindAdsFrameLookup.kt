/*
 * Looks up the ads_frame view of the given DetailActivity, returning null when its layout has no
 * such view.
 */
package app.detail

import android.view.View

import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class FindAdsFrameLookup(
    private val activity: DetailActivity
) {
    suspend fun run(): View? {
        return activity.findViewById(R.id.ads_frame)
    }
}
