// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.exoplayer2.trackselection

open class DefaultTrackSelector {
    object Parameters : DefaultTrackSelector()
    object TrackInfo : DefaultTrackSelector()
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
        @JvmStatic fun <T> d(vararg args: Any?): T = null as T
    }
}
