// Stand-in for R8's synthetic accessor ViewTransition.a (the served androidx.constraintlayout jar has no such member): no logic.
package androidx.constraintlayout.motion.widget

import android.view.View

object ViewTransitionSynthetic {
    @JvmStatic fun a(transition: ViewTransition?, views: Array<View>?) {}
}
