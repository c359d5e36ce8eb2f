// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.audio

open class AudioRendererEventListener {
    open class EventDispatcher {
        companion object {
            @JvmStatic fun c(dispatcher: EventDispatcher?, decoderName: String?) {}
            @JvmStatic fun d(dispatcher: EventDispatcher?, format: Any?, evaluation: Any?) {}
        }
    }
}
