/*
 * Copies the network manager's sponsored-text visibility onto the activity's sponsored label view.
 */
package com.sylerel.medical.app.ads

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase

internal suspend fun AdsManager.setSponsoredTextVisibility(activity: AppCompatActivity, networkManager: NetworkManagerBase) {
    // If the layout has no view with this id, findViewById returns null and no visibility is set.
    activity.findViewById<TextView>(R.id.sponsored_text_view)?.visibility = networkManager.sponsoredTextVisible
}
