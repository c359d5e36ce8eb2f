// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class l3_2 {
    var f: Float? = null
    var g: Float? = null

    companion object {
        @JvmStatic fun a(): l3_2 = l3_2()
    }
}
