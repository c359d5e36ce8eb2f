/*
 * Shows one cross-promo banner as a centred TextView, coloured by the cross-promo settings from
 * remote config. Nothing is fetched, so unlike the Lottie banner it has no failure path and no
 * next-banner callback. Each call to show adds a new view to the frame.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.ui.AdViewUtils
import app.config.SearchUtils
import app.log.Logger2
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A 50dp banner with data.text in the cross-promo colours. It needs no network, so it is the one
 * banner kind shown offline.
 */
class AdsBannerCrossPromoHelperText(
    private val parentFrameAds: ViewGroup,
    private val data: BannerData,
    private val clickBannerListener: (uri: String) -> Unit
) : CrossPromoBanner {

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperText"
    }

    override suspend fun show() {
        // The settings are read before the thread switch, so the lookup runs on the caller's
        // dispatcher.
        val settings = SearchUtils.getAppInstance().component.crossPromoSettings
        withContext(Dispatchers.Main) {
            val textView = TextView(parentFrameAds.context).apply {
                text = data.text
                gravity = Gravity.CENTER
                setBackgroundColor(settings.backgroundColor)
                setTextColor(settings.textColor)
            }
            // It takes the same full-width 50dp slot as the Lottie banner, so the two kinds can
            // replace each other without a layout change.
            parentFrameAds.addView(
                textView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdViewUtils.dpToPx(parentFrameAds.context, 50)
                )
            )
            // As with the Lottie banner, the click records the banner id before handing on the
            // uri.
            textView.setOnClickListener {
                TrackerUtils.crosspromo_click(data.id)
                clickBannerListener(data.uri)
            }
            Logger2.log(TAG) { "show" }
        }
    }
}
