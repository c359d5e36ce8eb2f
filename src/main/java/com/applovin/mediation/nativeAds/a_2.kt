package com.applovin.mediation.nativeAds

import android.view.View
import app.welrera.CloseEvent
import app.welrera.WelreRaDialog

/**
 * Click listener shared by several app views; [mode] picks the action. Mode 12 closes the
 * search-by-image dialog.
 */
class a_2(
    private val target: Any,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            12 -> {
                target as WelreRaDialog
                target.viewModel.handleEvent(CloseEvent)
                target.dismiss()
            }
        }
    }
}
