/*
 * Wraps requestConsent(null, false, null, null) as a suspending extension returning its Result.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.ConsentController

internal suspend inline fun ConsentController.awaitConsent(): Result<Any?> {
    return requestConsent(null, false, null, null)
}
