/*
 * Shows a bundled cross-promo banner in the given ads container. show() switches to the main
 * thread, adds an ImageView, sends taps to the premium screen after tracking them, and picks one
 * of four bundled drawables at random.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Random
import app.ads.ui.AdViewUtils

class AdsBannerCrossPromoHelperDefault(private val parentFrameAds: ViewGroup) :
    CrossPromoBanner {

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperDefault"
    }

    override suspend fun show() {
        // Creating the view and calling addView must happen on the main thread, so the whole body
        // runs under Dispatchers.Main, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            val imageView = ImageView(parentFrameAds.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // The params passed to addView replace the ones set in apply, so the banner fills the
            // width but is 50 dp tall. Each call to show adds one more view and never clears the
            // container.
            parentFrameAds.addView(
                imageView, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdViewUtils.dpToPx(parentFrameAds.context, 50)
                )
            )
            // The click is tracked first; then the premium screen opens with the app id string
            // resource and the container's context.
            imageView.setOnClickListener {
                TrackerUtils.crosspromo_banner_close_ads_premium_bay()
                SelsaLinActivity.startSelsaLinActivity(
                    R.string.app_id,
                    parentFrameAds.context
                )
            }

            // Pick one of the four built-in promo banners at random
            when (Random(Date().time).nextInt(4)) {
                0 -> imageView.setImageResource(R.drawable.banner_iq2)
                1 -> imageView.setImageResource(R.drawable.banner_meditation)
                2 -> imageView.setImageResource(R.drawable.banner_dressup)
                else -> imageView.setImageResource(R.drawable.banner_runner)
            }
        }
    }
}
