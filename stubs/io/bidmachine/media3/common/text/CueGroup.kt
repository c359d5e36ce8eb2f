// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.common.text

import android.os.Bundle
import io.bidmachine.media3.common.Bundleable

open class CueGroup : Bundleable {
    companion object {
        @JvmStatic fun a(bundle: Bundle): CueGroup = CueGroup()
    }
}
