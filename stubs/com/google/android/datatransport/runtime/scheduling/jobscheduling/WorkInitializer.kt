// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

open class WorkInitializer {
    companion object {
        @JvmStatic fun b(initializer: WorkInitializer?) {}
    }
}
