// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
package com.google.android.datatransport.runtime.scheduling.persistence

open class EventStore {
    /**
     * This stub removes nothing and always returns 0, unlike datatransport, which deletes expired
     * events and returns their count.
     */
    open fun cleanUp(): Int = 0
}
