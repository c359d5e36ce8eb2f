/*
 * Logs, then removes every child from the given container; as a view change, this belongs on the
 * UI thread.
 */
package com.sylerel.medical.app.ads

import android.view.ViewGroup

import app.log.Logger2 as Logger

suspend fun removeCrossPromoViews(adsContainer: ViewGroup) {
    Logger.log("AdsManager", ShowCrossPromoRemoveViewsLog)
    adsContainer.removeAllViews()
}
