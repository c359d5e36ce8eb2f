/*
 * Starts analytics, then loads six animations from resource IDs into the activity's fields. It
 * registers the activity as listener on four of them (first, slide-right, slide-left and
 * slide-in); the second and fade animations get none. Only then does it advance the animation
 * sequence.
 */
package app.language

import android.view.animation.AnimationUtils
import com.sylerel.medical.app.utils.analytics.TrackerUtils

 internal suspend fun initAnimationsCoroutine(activity: SplitInstallActivity) {
    TrackerUtils.initFirebaseAnalytics()
    activity.firstAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772030)
    activity.secondAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772025)
    activity.slideLeftAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772029)
    activity.slideRightAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772027)
    activity.slideInAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772028)
    activity.fadeAnimation = AnimationUtils.loadAnimation(activity.applicationContext, 2130772026)
    activity.firstAnimation?.setAnimationListener(activity)
    activity.slideRightAnimation?.setAnimationListener(activity)
    activity.slideLeftAnimation?.setAnimationListener(activity)
    activity.slideInAnimation?.setAnimationListener(activity)
    // Runs last, so every animation field has been assigned before the sequence advances.
    activity.advanceAnimation()
}
