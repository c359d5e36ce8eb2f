// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.exoplayer2.source

open class MediaSourceEventListener {
    object EventDispatcher : MediaSourceEventListener() {
        @JvmStatic fun e(dispatcher: EventDispatcher?, listener: MediaSourceEventListener?, data: MediaLoadData?) {}
    }
}
