/*
 * Passes the shown entry's id to the given task when the header image is clicked. The id is read
 * from the captured Detail at click time.
 */
package app.detail

import android.view.View
import com.sylerel.medical.app.data.models.Detail

/**
 * Header-image click of the detail screen: runs the task with the entry's id.
 */
class HeaderImageClickListener(private val task: (Int) -> Unit, private val detail: Detail) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        task(detail.id)
    }
}
