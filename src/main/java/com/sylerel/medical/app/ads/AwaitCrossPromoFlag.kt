/*
 * Suspends until the given deferred is completed and returns its Boolean; cancelling the caller
 * ends the wait.
 */
package com.sylerel.medical.app.ads

import kotlinx.coroutines.CompletableDeferred

suspend fun awaitCrossPromoFlag(flagDeferred: CompletableDeferred<Boolean>): Boolean {
    return flagDeferred.await()
}
