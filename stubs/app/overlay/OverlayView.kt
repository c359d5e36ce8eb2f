// Stand-in for an SDK class R8 merged into the app (no served library): the ad overlay that fades out its view.
package app.overlay

import android.animation.Animator
import android.view.View

class OverlayView {
    @JvmField var isShowing: Boolean = false
    @JvmField var targetView: View? = null
    @JvmField var container: Any? = null
    @JvmField var hideListener: Animator.AnimatorListener? = null
}
