// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.source

open class MediaSourceEventListener {
    open class EventDispatcher {
        companion object {
            @JvmStatic fun d(
                dispatcher: EventDispatcher?,
                listener: MediaSourceEventListener?,
                periodId: MediaSource.MediaPeriodId?,
                data: MediaLoadData?
            ) {}

            @JvmStatic fun e(dispatcher: EventDispatcher?, listener: MediaSourceEventListener?, data: MediaLoadData?) {}
        }
    }
}
