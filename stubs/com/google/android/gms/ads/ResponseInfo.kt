// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads

class ResponseInfo private constructor() {
    class AdapterResponseInfo private constructor() {
        val adSourceName: String get() = ""
        val adError: AdError? get() = null
        val credentials: android.os.Bundle get() = android.os.Bundle()
    }

    /**
     * These and the adapter getters are always null or empty here, unlike the SDK, which fills
     * them from a real ad response.
     */
    val loadedAdapterResponseInfo: AdapterResponseInfo? get() = null
    val mediationAdapterClassName: String? get() = null
    val adapterResponses: List<AdapterResponseInfo> get() = emptyList()
}
