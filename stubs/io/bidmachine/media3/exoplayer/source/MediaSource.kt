// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.source

open class MediaSource {
    open class MediaPeriodId
}
