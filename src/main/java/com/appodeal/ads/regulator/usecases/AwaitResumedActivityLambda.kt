/*
 * Suspends for a resumed Activity by casting the controller's contextProvider to ContextProvider;
 * any other type throws ClassCastException.
 */
package com.appodeal.ads.regulator.usecases

import android.app.Activity
import com.appodeal.ads.ConsentController
import com.appodeal.ads.modules.common.internal.context.ContextProvider

internal suspend inline fun ConsentController.awaitResumedActivity(): Activity? {
    return (contextProvider as ContextProvider).awaitResumedActivity()
}
