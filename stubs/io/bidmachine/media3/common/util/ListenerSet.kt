// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.common.util

import io.bidmachine.media3.common.FlagSet

open class ListenerSet {
    fun interface Event<T> {
        fun invoke(listener: T)
    }

    fun interface IterationFinishedEvent<T> {
        fun invoke(listener: T, flags: FlagSet)
    }
}
