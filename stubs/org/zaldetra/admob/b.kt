// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package org.zaldetra.admob

open class b {
    var demandId: String = ""
    companion object {
        @JvmStatic var a: b = b()
    }
}
