/*
 * Handles clicks on the detail screen's offer view. Mode 1 opens the premium screen with the
 * remove-advertising text, and any other mode does nothing.
 */
package app.detail

import android.view.View
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity

/**
 * Click handler of the detail screen's rewarded offer: mode 1 opens the premium screen.
 */
class DetailActivityCallback(private val activity: BaseDetailActivity, private val mode: Int) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (mode == 1) {
            SelsaLinActivity.startSelsaLinActivity(R.string.remove_advertising, activity)
        }
    }
}
