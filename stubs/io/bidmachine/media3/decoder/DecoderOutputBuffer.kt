// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.decoder

open class DecoderOutputBuffer {
    interface Owner<S : DecoderOutputBuffer> {
        fun releaseOutputBuffer(buffer: S)
    }
}
