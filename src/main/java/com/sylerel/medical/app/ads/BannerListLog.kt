/*
 * Builds a log line listing the class names of the given banner networks.
 */
package com.sylerel.medical.app.ads

import app.dispatch2.StringUtils
import com.sylerel.medical.app.ads.models.AdsNetworkBanner

internal class BannerListLog(
    private val helpers: List<AdsNetworkBanner>,
) : () -> String {
    /**
     * joinToString uses its default ", " separator, giving for example "getBanner()
     * adsNetworkBanner=A, B".
     */
    override fun invoke(): String =
        StringUtils.concat("getBanner() adsNetworkBanner=", helpers.joinToString(transform = BannerClassnameSelector))
}
