// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.exoplayer2.video

open class VideoRendererEventListener {
    object EventDispatcher : VideoRendererEventListener() {
        @JvmStatic fun i(dispatcher: EventDispatcher?, format: com.google.android.exoplayer2.Format?, evaluation: com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?) {}
    }
}
