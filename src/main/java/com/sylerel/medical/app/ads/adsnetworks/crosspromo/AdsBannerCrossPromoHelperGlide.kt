/*
 * Loads a cross-promo banner from data.bannerUrl into an ImageView that it adds to the container.
 * An http URL goes to Glide as is; a drawable reference is first turned into a URI string. Both
 * paths share one listener: a failed load calls nextCrossPromo so the owner can move on, and a
 * successful one only logs. A tap tracks data.id, opens its link and passes data.uri to
 * clickBannerListener, but only while the view's lifecycle is RESUMED.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.getDrawableUriAsString
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasDrawableSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasHttpSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.LinkManager
import app.log.Logger2 as Logger
import app.util.AdapterHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.ui.AdViewUtils

class AdsBannerCrossPromoHelperGlide(
    private val parentFrameAds: ViewGroup,
    private var data: BannerData,
    private val nextCrossPromo: () -> Unit,
    private val clickBannerListener: (uri: String) -> Unit
) :
    CrossPromoBanner {

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperGlide"
    }

    /**
     * Both load paths share this listener. Returning false from either callback lets Glide go on
     * and update the target itself.
     */
    private val requestListener = object : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log(TAG) { "onLoadFailed ${data.bannerUrl}" }
            // Runs on every failed load of this banner. The ImageView already added stays in the
            // container.
            nextCrossPromo()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log(TAG) { "onResourceReady ${data.bannerUrl}" }
            return false
        }
    }

    override suspend fun show() {
        withContext(Dispatchers.Main) {
            val imageView = ImageView(parentFrameAds.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            parentFrameAds.addView(
                imageView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdViewUtils.dpToPx(parentFrameAds.context, 50)
                )
            )
            imageView.setOnClickListener {
                with(imageView) {
                    // The click work runs in the view's lifecycle scope and checks again that the
                    // lifecycle is RESUMED and the coroutine is still active. A tap that lands
                    // while the screen is pausing, or after the scope is cancelled, does nothing.
                    AdapterHelper.getViewLifecycleScope(this).launch {
                        val lifecycle = AdapterHelper.findOrCreateViewLifecycleOwner(this@with).lifecycle
                        if (lifecycle.currentState == Lifecycle.State.RESUMED && isActive) {
                            TrackerUtils.crosspromo_click(data.id)
                            LinkManager.openLink(data.id, context)
                            // openLink is given data.id, while the listener gets data.uri.
                            clickBannerListener(data.uri)
                        }
                    }
                }
            }
            Logger.log(TAG) { "show" }
            when {
                // The http check comes first, so a URL that passes both checks loads as http. A
                // URL that passes neither loads nothing and does not call nextCrossPromo. Glide
                // sizes the request to the container's width and height as they are when show
                // runs.
                data.bannerUrl.hasHttpSign -> Glide.with(parentFrameAds)
                    .load(data.bannerUrl)
                    .listener(requestListener)
                    .override(parentFrameAds.width, parentFrameAds.height)
                    .centerInside()
                    .into(imageView)
                data.bannerUrl.hasDrawableSign -> {
                    val uri = imageView.context.getDrawableUriAsString(data.bannerUrl)

                    // A null URI skips the load entirely, so the listener never fires and
                    // nextCrossPromo is not called.
                    if (uri != null) {
                        Glide.with(parentFrameAds)
                            .load(uri)
                            .override(parentFrameAds.width, parentFrameAds.height)
                            .centerInside()
                            .listener(requestListener)
                            .into(imageView)
                    }
                }
            }
        }
    }
}
