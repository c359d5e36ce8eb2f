// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.extractor

import android.net.Uri

interface ExtractorsFactory {
    fun createExtractors(): Array<Extractor>

    /**
     * In media3 this overload has a default body returning createExtractors(); here it is
     * abstract.
     */
    fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor>
}
