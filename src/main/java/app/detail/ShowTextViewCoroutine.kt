/*
 * Makes the langTextView of the given DetailActivity visible, running on whichever dispatcher the
 * caller uses.
 */
package app.detail

import android.view.View
import android.widget.TextView

import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class ShowTextViewCoroutine(
    private val activity: DetailActivity
) {
    suspend fun run() {
        val textView = activity.findViewById<TextView>(R.id.langTextView)
        textView.visibility = View.VISIBLE
    }
}
