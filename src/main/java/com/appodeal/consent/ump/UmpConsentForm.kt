/*
 * Wraps a UMP consent form. prepare suspends on the main thread while the SDK loads the form and
 * resumes through either the load callback or the load-failure listener. show later displays
 * whatever form is held in consentForm and does nothing while that field is null.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ui.DialogHelper

internal class UmpConsentForm : ConsentForm {
    var consentForm: com.google.android.ump.ConsentForm? = null
    private val mainDispatcher = Dispatchers.Main.immediate
    /**
     * Because the scope uses Main.immediate, show runs at once when it is already on the main
     * thread and is posted to the main thread otherwise.
     */
    private val scope = CoroutineScope(mainDispatcher)

    suspend fun prepare(context: Context): Result<ConsentForm> {
        DialogHelper.log("[UMP] UmpConsentForm - prepare")
        return withContext(mainDispatcher) {
            return@withContext suspendCancellableCoroutine { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    ConsentFormLoadCallback(this@UmpConsentForm, continuation),
                    ConsentFormLoadFailureListener(continuation)
                )
            }
        }
    }

    override fun show(activity: Activity, listener: OnConsentFormDismissedListener?) {
        scope.launch { consentForm?.show(activity, ConsentFormDismissedDispatcher(listener, 0)) }
    }
}
