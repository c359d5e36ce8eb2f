// Stand-in for an R8 API outline class in the androidx.media namespace (not served): only the members this app's code calls, no logic.
package androidx.media

import android.widget.TextView

object a_2 {
    @JvmStatic fun x(textView: TextView) {}
}
