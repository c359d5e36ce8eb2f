/*
 * Collects the detail flow each time the activity reaches STARTED and cancels collection when it
 * drops below.
 */
package app.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

suspend fun DetailActivity.repeatOnStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectDetailFlow()
    }
}
