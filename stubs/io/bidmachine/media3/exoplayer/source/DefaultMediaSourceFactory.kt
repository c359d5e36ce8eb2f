// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.source

import io.bidmachine.media3.common.Format
import io.bidmachine.media3.extractor.Extractor

open class DefaultMediaSourceFactory {
    companion object {
        @JvmStatic fun a(format: Format?): Array<Extractor> = emptyArray()
    }
}
