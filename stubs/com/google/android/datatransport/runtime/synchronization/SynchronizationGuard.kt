// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
package com.google.android.datatransport.runtime.synchronization

open class SynchronizationGuard {
    fun interface CriticalSection<T> {
        fun execute(): T
    }
}
