// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.admob.impl

import org.zaldetra.sdk.adapter.AdEvent

open class h_2 {
    val e: org.zaldetra.admob.impl.e.AdSource = org.zaldetra.admob.impl.e.AdSource()
    open fun emitEvent(event: AdEvent) {}
}
