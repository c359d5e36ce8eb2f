// Stand-in for an R8 API outline class in the Material namespace (not in the served Material jar): only the members this app's code calls, no logic.
package com.google.android.material.internal

import android.widget.TextView

open class b {
    companion object {
        @JvmStatic fun t(textView: TextView) {}
    }
}
