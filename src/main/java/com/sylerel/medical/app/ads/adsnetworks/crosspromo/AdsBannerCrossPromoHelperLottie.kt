/*
 * Shows one cross-promo banner as a Lottie animation in the ads frame. Each call to show adds a
 * new view to the frame. A click reports data.id to analytics before handing data.uri to
 * clickBannerListener, and a load failure is logged before control passes to nextCrossPromo.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads.ui.AdViewUtils
import app.log.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A 50dp banner playing the Lottie animation at data.bannerUrl in a loop. A failed load hands over
 * to nextCrossPromo.
 */
class AdsBannerCrossPromoHelperLottie(
    private val parentFrameAds: ViewGroup,
    private val data: BannerData,
    private val nextCrossPromo: () -> Unit,
    private val clickBannerListener: (uri: String) -> Unit
) : CrossPromoBanner {

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperLottie"
    }

    override suspend fun show() {
        // The view is created and added on the main thread, whatever thread called show.
        withContext(Dispatchers.Main) {
            val animationView = LottieAnimationView(parentFrameAds.context)
            // The height is 50dp converted to pixels for the frame's density, and the width fills
            // the frame.
            parentFrameAds.addView(
                animationView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdViewUtils.dpToPx(parentFrameAds.context, 50)
                )
            )
            animationView.setOnClickListener {
                TrackerUtils.crosspromo_click(data.id)
                clickBannerListener(data.uri)
            }
            // The listener is registered before loading starts, so a failed fetch reaches
            // nextCrossPromo; the view itself stays in the frame.
            animationView.setFailureListener {
                Logger2.log(TAG) { "onLoadFailed ${data.bannerUrl}" }
                nextCrossPromo()
            }
            Logger2.log(TAG) { "show" }
            // Set before the load, so the animation loops from its first play.
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.setAnimationFromUrl(data.bannerUrl)
            animationView.playAnimation()
        }
    }
}
