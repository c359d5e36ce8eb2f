// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.trackselection

import android.os.Bundle
import io.bidmachine.media3.common.Bundleable

open class DefaultTrackSelector {
    open class Parameters : Bundleable {
        companion object {
            @JvmStatic fun a(bundle: Bundle): Parameters = Parameters()
        }
    }

    open class SelectionOverride : Bundleable {
        companion object {
            @JvmStatic fun a(bundle: Bundle): SelectionOverride = SelectionOverride()
        }
    }
}
