// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * The keyword and the extras bundle are dropped here, unlike the SDK's builder, which
         * carries them in the request.
         */
        fun addKeyword(keyword: String): Builder = this
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: android.os.Bundle): Builder = this
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_NO_FILL = 3
    }
}
