// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.extractor.text.cea

open class i_2 {
    open fun releaseOutputBuffer(buffer: h_2) {}
}
