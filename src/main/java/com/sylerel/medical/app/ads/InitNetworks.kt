package com.sylerel.medical.app.ads

import android.app.Activity

import app.log.Logger2 as Logger

suspend fun AdsManager.initNetworks(activity: Activity) {
    Logger.log("AdsManager", NetworksInitStartLog)

    // Runs one network at a time, lowest orderNum first, with ties kept in list order. One failure
    // stops the rest.
    networks.sortedBy { it.orderNum }.forEach { it.init(activity) }

    Logger.log("AdsManager", NetworksInitEndLog)
}
