// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.admob.impl

import org.zaldetra.sdk.adapter.AdEvent
import org.zaldetra.sdk.ads.Ad

open class e {
    open class AdSource {
        open fun getAd(): Ad? = null
    }

    val e: AdSource = AdSource()
    open fun emitEvent(event: AdEvent) {}
}
