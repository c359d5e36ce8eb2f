/*
 * Runs crossPromoManager.init for the activity between a start log entry and an end log entry.
 */
package com.sylerel.medical.app.ads

import android.app.Activity

import app.log.Logger2 as Logger

suspend fun AdsManager.initCrossPromo(activity: Activity) {
    Logger.log("AdsManager", CrossPromoInitStartLog)
    crossPromoManager.init(activity)
    // Skipped if init throws, so a missing end entry points at init.
    Logger.log("AdsManager", CrossPromoInitEndLog)
}
