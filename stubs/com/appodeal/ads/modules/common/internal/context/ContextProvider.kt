// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.modules.common.internal.context

import android.app.Activity

interface ContextProvider {
    suspend fun awaitResumedActivity(): Activity? = null
}
