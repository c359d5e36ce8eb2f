/*
 * Builds the log message that names a banner network being disabled during banner creation,
 * assembling the text only when invoked.
 */
package com.sylerel.medical.app.ads

import app.dispatch2.StringUtils
import com.sylerel.medical.app.ads.models.AdsNetworkBanner

internal class BannerCreateDisabledLog(
    private val adsNetworkBanner: AdsNetworkBanner,
) : () -> String {
    override fun invoke(): String = StringUtils.concat("getBanner() networkManager.createBanner in disableAdsNetwork adsNetworkBanner=", adsNetworkBanner.classname)
}
