// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.trackselection

open class RandomTrackSelection {
    open class Factory {
        companion object {
            @JvmStatic fun a(factory: Factory, definition: ExoTrackSelection.Definition): ExoTrackSelection? = null
        }
    }
}
