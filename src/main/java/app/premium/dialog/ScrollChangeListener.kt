/*
 * Forwards each scroll change reported by the view tree observer to the dialog, which recomputes
 * its scroll hint.
 */
package app.premium.dialog

import android.view.ViewTreeObserver

class ScrollChangeListener(
    private val dialog: PurchaseDialog
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        dialog.updateScrollHintVisibility()
    }
}
