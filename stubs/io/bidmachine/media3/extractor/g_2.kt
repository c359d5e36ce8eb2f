// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.extractor

import android.net.Uri

open class g_2 {
    companion object {
        @JvmStatic fun a(factory: ExtractorsFactory?, uri: Uri?, responseHeaders: Map<String, List<String>>?): Array<Extractor> = emptyArray()
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
    }
}
