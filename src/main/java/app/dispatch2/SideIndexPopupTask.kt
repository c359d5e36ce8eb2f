/*
 * Lets one Runnable class carry several unrelated small actions. The creator passes the object to
 * act on and an id, and run() picks the action by that id each time it runs. Id 0 works on a
 * CloseEvent and id 1 rebuilds a ComponentActivity's menu. Ids 2 to 7 hand the target to a static
 * helper of its own type, and any other id dismisses a SideIndexView's popup.
 */
package app.dispatch2

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.activity.ComponentDialogSynthetic
import androidx.activity.FullyDrawnReporterSynthetic

import com.applovin.impl.f5
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.sylerel.medical.app.ui.mainscreen.widgets.SideIndexView

// Shared runnable: classId selects the action that runs on the captured target.
class SideIndexPopupTask(@JvmField val target: Any?, @JvmField val classId: Int) : Runnable {

    override fun run() {
        // classId must match the target's type, or the cast throws ClassCastException; any id
        // outside 0..7 treats target as SideIndexView.
        when (classId) {
            0 -> {
                val closeEvent = target as CloseEvent
                val session = closeEvent.session
                // m() runs only when a session exists and p() holds.
                if (session != null && session.p()) {
                    session.m()
                }
                // pending is cleared whether or not m() ran.
                closeEvent.pending = null
            }
            // invalidateMenu makes the activity recreate its options menu.
            1 -> (target as ComponentActivity).invalidateMenu()
            // Each of ids 2 to 7 passes the cast target unchanged to a single static call.
            2 -> ComponentDialogSynthetic.a(target as ComponentDialog)
            3 -> FullyDrawnReporterSynthetic.a(target as FullyDrawnReporter)
            4 -> f5.c(target as Context)
            5 -> WorkInitializer.b(target as WorkInitializer)
            6 -> ForegroundNotifier.a(target as ForegroundNotifier)
            7 -> FirebaseInstallations.d(target as FirebaseInstallations)
            else -> {
                val view = target as SideIndexView
                // The popup reference is read once, so the null check and dismiss act on the same
                // object.
                val popupWindow = view.popupWindow
                // With no popup showing there is nothing to dismiss.
                if (popupWindow != null) {
                    popupWindow.dismiss()
                }
            }
        }
    }
}
