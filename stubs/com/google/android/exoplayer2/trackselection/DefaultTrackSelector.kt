// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.source.TrackGroup

open class DefaultTrackSelector {
    open class Parameters

    open class TrackInfo {
        fun interface Factory<T> {
            fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<T>
        }
    }

    companion object {
        @JvmStatic fun a(
            parameters: Parameters?,
            preferredSupports: IntArray?,
            rendererIndex: Int,
            trackGroup: TrackGroup?,
            formatSupports: IntArray?
        ): List<Any?> = emptyList()

        @JvmStatic fun d(
            parameters: Parameters?,
            language: String?,
            rendererIndex: Int,
            trackGroup: TrackGroup?,
            formatSupports: IntArray?
        ): List<Any?> = emptyList()
    }
}
