// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.extractor.mp3

open class Mp3Extractor {
    companion object {
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
