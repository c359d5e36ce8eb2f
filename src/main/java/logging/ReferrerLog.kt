/*
 * Writes install-referrer warnings to logcat under one fixed tag.
 */
package logging

import android.util.Log

object ReferrerLog {
    fun warn(message: String) {
        Log.w("InstallReferrerClient", message)
    }
}
