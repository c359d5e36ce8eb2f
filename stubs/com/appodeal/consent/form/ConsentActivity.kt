// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.consent.form

open class ConsentActivity {
    companion object {
        @JvmStatic var c: Any? = null
        @JvmStatic var b_3: Any? = null
        @JvmStatic var d_3: Any? = null
        @JvmStatic var f: Any? = null
    }
}
