// Stand-in for the ad SDK's countdown progress view under a renamed package (not served): only the members this app's code calls, no logic.
package ui.click

import android.content.Context
import android.view.View

open class ProgressView(context: Context) : View(context) {
    @JvmField var callback: ActionCallback? = null
    @JvmField var completionListener: ActionCallback? = null
    @JvmField var progressListener: CountdownListener? = null
    @JvmField var timing: TimingState = TimingState()

    open fun finish() {}

    interface CountdownListener {
        fun updateCountdown(percent: Int, secondsLeft: Int)
    }
}
