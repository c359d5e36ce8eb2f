// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.trackselection

open class RandomTrackSelection {
    open class Factory {
        companion object {
            @JvmStatic fun a(factory: Factory?, definition: ExoTrackSelection.Definition?): ExoTrackSelection = ExoTrackSelection()
        }
    }
}
