/*
 * Names the kind of ad that filled the banner, and logs a load with its text built lazily.
 */
package app.detail

import app.log.Logger2

/** The kind of ad that filled the detail screen's banner frame. */
enum class AdsType {
    XPROMO
}

fun logAdsLoaded(type: AdsType) {
    Logger2.log("AdsManager") { "ads loaded: $type" }
}
