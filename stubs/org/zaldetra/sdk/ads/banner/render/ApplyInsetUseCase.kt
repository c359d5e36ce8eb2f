// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.ads.banner.render

import android.view.View
import androidx.core.view.WindowInsetsCompat

open class ApplyInsetUseCase {
    companion object {
        @JvmStatic fun a(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
