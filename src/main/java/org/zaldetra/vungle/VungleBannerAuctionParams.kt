/*
 * Holds the same auction inputs as VungleAuctionParams plus a banner format, which the bannerSize
 * getter maps to a t_2 size. Payload and placement ID are null when the ad unit has no extras.
 */
package org.zaldetra.vungle

import android.app.Activity
import com.vungle.ads.t_2
import org.zaldetra.sdk.adapter.AdAuctionParams
import org.zaldetra.sdk.ads.banner.BannerFormat
import org.zaldetra.sdk.ads.banner.helper.DeviceInfo
import org.zaldetra.sdk.auction.models.AdUnit

class VungleBannerAuctionParams(
    val activity: Activity,
    val bannerFormat: BannerFormat,
    override val adUnit: AdUnit
) : AdAuctionParams {

    override val price: Double = adUnit.pricefloor

    val payload: String? = adUnit.extra?.getString("payload")
    val placementId: String? = adUnit.extra?.getString("placement_id")

    val bannerSize: t_2
        get() = when (bannerFormat) {
            BannerFormat.Banner -> t_2.BANNER
            BannerFormat.LeaderBoard -> t_2.BANNER_LEADERBOARD
            BannerFormat.MRec -> t_2.VUNGLE_MREC
            // Adaptive has no size of its own: tablets get the leaderboard and other devices the
            // banner, checked again on each read.
            BannerFormat.Adaptive -> if (DeviceInfo.isTablet()) t_2.BANNER_LEADERBOARD else t_2.BANNER
        }
}
