// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.source

open class MediaSourceEventListener {
    open class EventDispatcher {
        companion object {
            @JvmStatic fun e(
                dispatcher: EventDispatcher?,
                listener: MediaSourceEventListener?,
                periodId: MediaSource.MediaPeriodId?,
                data: MediaLoadData?
            ) {}
        }
    }
}
