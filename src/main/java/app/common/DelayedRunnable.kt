/*
 * A Runnable that finishes the given activity when it runs, so it can be posted to a handler.
 */
package app.common

import android.app.Activity

/** Closes the activity once the error toast has been read. */
class DelayedRunnable(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        activity.finish()
    }
}
