// Stand-in for Firebase Dynamic Links (not served): only the members this app's code calls, no logic (there is never a dynamic link).
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = Tasks.forResult(null)

    companion object {
        @JvmStatic fun getInstance(): FirebaseDynamicLinks = FirebaseDynamicLinks()
    }
}
