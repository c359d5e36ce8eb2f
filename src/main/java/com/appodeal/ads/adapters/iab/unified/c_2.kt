package com.appodeal.ads.adapters.iab.unified

import android.view.View
import com.sylerel.medical.app.data.models.Detail

/**
 * Header-image click of the detail screen: runs the task with the entry's id.
 */
class c_2(private val task: (Int) -> Unit, private val detail: Detail, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        task(detail.id)
    }
}
