// Stand-in for an SDK class R8 merged into the app (no served library): the ad countdown view.
package ui.click

import android.content.Context
import android.view.View

class ProgressView(context: Context) : View(context) {
    @JvmField var callback: ActionCallback? = null
    @JvmField var completionListener: ActionCallback? = null
    @JvmField var progressListener: ProgressListener? = null
    @JvmField val timing = TimingState()

    fun finish() {}

    interface ProgressListener {
        fun updateCountdown(percent: Int, secondsLeft: Int)
    }
}
