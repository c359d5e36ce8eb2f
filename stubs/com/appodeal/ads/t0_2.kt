// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

import java.util.concurrent.atomic.AtomicBoolean

open class t0_2 {
    val a: State = State()

    open class State {
        val f: AtomicBoolean = AtomicBoolean()
    }

    companion object {
        @JvmStatic val b: t0_2 = t0_2()
    }
}
