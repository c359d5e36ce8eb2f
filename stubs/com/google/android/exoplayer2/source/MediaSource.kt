// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.source

open class MediaSource {
    open class MediaPeriodId
}
