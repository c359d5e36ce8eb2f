/*
 * Returns lifecycle log messages prefixed with the activity's logTag for kinds 0 to 5; any other
 * kind schedules the privacy policy dialog coroutine instead.
 */
package app.mainscreen

import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

// Lifecycle log messages of ItemsListActivity; the last kind launches the privacy policy dialog when resumed.
class LifecycleLogLambda(
    private val activity: ItemsListActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.logTag + "   - onDestroy"
            1 -> activity.logTag + "   - onPause"
            2 -> activity.logTag + "   - onPostResume"
            3 -> activity.logTag + "   - onResume"
            4 -> activity.logTag + "   - onStart"
            5 -> activity.logTag + "   - onStop"
            else -> {
                // launchWhenResumed holds the block until the activity is resumed and suspends it
                // while not, so the dialog never starts while paused.
                activity.lifecycleScope.launchWhenResumed { activity.privacyPolicyDialogCoroutine() }
                Unit
            }
        }
    }
}
