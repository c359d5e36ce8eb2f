// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.exoplayer2.drm

open class DrmSessionEventListener {
    object EventDispatcher : DrmSessionEventListener() {
        @JvmStatic fun e(dispatcher: EventDispatcher?, listener: DrmSessionEventListener?, error: Exception?) {}
    }
}
