// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.nativead

open class NativeAdView {
    var isAttachedToWindow: Any? = null
    var visibility: Any? = null
    var alpha: Any? = null
    var handler: Any? = null
    open fun loadUrl(vararg args: Any?) {}
    var isInEditMode: Any? = null
    var titleView: Any? = null
    var callToActionView: Any? = null
    var descriptionView: Any? = null
    var ratingView: Any? = null
    var iconView: Any? = null
    var mediaView: Any? = null
    var adAttributionView: Any? = null
    var adChoiceView: Any? = null
    var context: Any? = null
}
