// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads.mediation

import android.os.Bundle

open class MediationAdConfiguration {
    /**
     * Both bundles are always empty here, unlike the SDK, which fills them for the adapter.
     */
    val serverParameters: Bundle = Bundle()
    val mediationExtras: Bundle = Bundle()
}
