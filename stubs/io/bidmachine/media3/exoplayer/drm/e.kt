// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.drm

open class e {
    companion object {
        @JvmStatic fun a(error: Exception?, dispatcher: DrmSessionEventListener.EventDispatcher?) {}
    }
}
