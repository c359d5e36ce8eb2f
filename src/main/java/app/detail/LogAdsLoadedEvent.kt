/*
 * Writes the showAdsFailedFinallyLog message under the "AdsManager" tag, on the caller's
 * dispatcher.
 */
package app.detail

import app.log.Logger2

class LogAdsLoadedEvent {
    suspend fun run() {
        Logger2.log("AdsManager", LogMessage.showAdsFailedFinallyLog)
    }
}
