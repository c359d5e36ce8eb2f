/*
 * Tags crash reports with the device's supported ABIs, then binds the billing manager to the
 * owner's lifecycle through the given scope.
 */
package app.startup

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import app.dispatch.BillingManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CrashReportSetup(private val owner: LifecycleOwner) {

    fun setup(scope: CoroutineScope) {
        Firebase.crashlytics.setCustomKey("ABI", Build.SUPPORTED_ABIS.joinToString())
        val billingRepository = BillingManager.getInstance()
        // Main.immediate runs the binding at once when already on the main thread, where lifecycle
        // observers are added.
        scope.launch(Dispatchers.Main.immediate) {
            BillingLifecycleBinder(owner, billingRepository).bind()
        }
    }
}
