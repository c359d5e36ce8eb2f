// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.video

open class VideoRendererEventListener {
    open class EventDispatcher {
        companion object {
            @JvmStatic fun i(dispatcher: EventDispatcher?, format: Any?, evaluation: Any?) {}
        }
    }
}
