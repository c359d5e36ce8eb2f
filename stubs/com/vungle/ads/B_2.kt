// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
package com.vungle.ads

import android.view.View

open class B_2 {
    companion object {
        @JvmStatic fun a(ad: B_2?, view: View?) {}
    }
}
