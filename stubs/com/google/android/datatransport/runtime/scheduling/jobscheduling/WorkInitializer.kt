// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.datatransport.runtime.scheduling.jobscheduling

open class WorkInitializer {
    companion object {
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
    }
}
