/*
 * Supplies the fixed log message written when the cross-promo banner is shown.
 */
package com.sylerel.medical.app.ads

internal object ShowCrossPromoBannerLog : () -> String {
    override fun invoke(): String = "showCrossPromoBanner"
}
