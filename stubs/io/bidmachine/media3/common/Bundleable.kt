// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.common

import android.os.Bundle

/**
 * media3's Bundleable also declares toBundle(), which this stub omits.
 */
interface Bundleable {
    fun interface Creator<T : Bundleable> {
        fun fromBundle(bundle: Bundle): T
    }
}
