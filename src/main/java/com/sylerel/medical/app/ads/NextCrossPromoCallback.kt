/*
 * Callback that logs, then completes the shared deferred with true, which releases any caller
 * waiting in awaitCrossPromoFlag.
 */
package com.sylerel.medical.app.ads

import kotlinx.coroutines.CompletableDeferred

import app.log.Logger2 as Logger

class NextCrossPromoCallback(private val flagDeferred: CompletableDeferred<Boolean> ) : () -> Unit{
    override fun invoke() {
        Logger.log("AdsManager", NextCrossPromoFiredLog)
        // Later calls still log, but the value from the first completion stays in place.
        flagDeferred.complete(true)
    }
}
