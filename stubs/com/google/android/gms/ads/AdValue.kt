// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads

class AdValue private constructor() {
    /**
     * These are fixed at 0 and empty here, unlike the SDK, which gives the paid event's amount,
     * currency and precision.
     */
    val valueMicros: Long get() = 0L
    val currencyCode: String get() = ""
    val precisionType: Int get() = 0
}
