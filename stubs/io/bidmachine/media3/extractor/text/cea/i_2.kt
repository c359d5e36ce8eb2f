// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.extractor.text.cea

open class i_2 {
    open fun <T> releaseOutputBuffer(vararg args: Any?): T = null as T
}
