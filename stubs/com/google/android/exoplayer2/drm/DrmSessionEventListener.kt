// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.drm

open class DrmSessionEventListener {
    open class EventDispatcher {
        companion object {
            @JvmStatic fun e(dispatcher: EventDispatcher?, listener: DrmSessionEventListener?, error: Exception?) {}
        }
    }
}
