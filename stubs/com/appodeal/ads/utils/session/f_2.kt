// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

open class f_2 {
    /** The current session, if any. */
    open fun e(): Session? = null

    open class Session {
        @JvmField var b: Id? = null
    }

    open class Id {
        @JvmField var b_3: String? = null
    }
}
