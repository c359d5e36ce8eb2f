/*
 * Maps a banner network to its class name so BannerListLog can join banner lists.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner

internal object BannerClassnameSelector : (AdsNetworkBanner) -> CharSequence {
    override fun invoke(it: AdsNetworkBanner): CharSequence = it.classname
}
