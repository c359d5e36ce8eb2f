// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
package com.vungle.ads.internal

import android.view.View

fun interface Q_2 {
    fun onImpression(view: View?)
}
