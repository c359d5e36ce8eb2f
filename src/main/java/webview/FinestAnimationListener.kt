/*
 * Hides the activity's animated view when its animation ends and ignores start and repeat events;
 * that view must be non-null by then.
 */
package webview

import android.view.View
import android.view.animation.Animation
import com.devanna.utils.FinestWebViewActivity

class FinestAnimationListener(
	private val activity: FinestWebViewActivity,
) : Animation.AnimationListener {
	override fun onAnimationStart(animation: Animation) {}

	override fun onAnimationEnd(animation: Animation) {
		activity.animatedView!!.visibility = View.GONE
	}

	override fun onAnimationRepeat(animation: Animation) {}
}
