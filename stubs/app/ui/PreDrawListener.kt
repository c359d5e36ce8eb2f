// Stand-in for an SDK class R8 merged into the app (no served library): the pre-draw listener that counts a view once it is laid out.
package app.ui

import android.view.View
import android.view.ViewTreeObserver

class PreDrawListener(@JvmField val task: Any?, @JvmField val view: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean = true
}
