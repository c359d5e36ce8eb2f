/*
 * Dispatches global-layout callbacks by kind; only kind 1 acts, and every other kind does nothing.
 */
package app.listener

import android.view.ViewTreeObserver
import app.premium.dialog.PurchaseDialog

/**
 * Layout listener shared by several screens; [kind] 1 re-checks the scroll hint of the award
 * dialog [target] after each layout pass.
 */
class LayoutChangeListener(private val target: Any?, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            // The cast throws ClassCastException if target is not a PurchaseDialog.
            1 -> (target as PurchaseDialog).updateScrollHintVisibility()
        }
    }
}
