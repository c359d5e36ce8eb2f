// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic: ads never fill (every load reports no fill).
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    companion object {
        /** The SDK's ERROR_CODE_NO_FILL answer. */
        internal fun noFill() = LoadAdError(3, "No fill.", "com.google.android.gms.ads")
    }
}
