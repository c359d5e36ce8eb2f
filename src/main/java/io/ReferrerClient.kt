/*
 * Holds the state of one install-referrer binding. A ServiceConnection fills referrerService and
 * moves state to 2, and getInstallReferrer depends on that having happened; endConnection unbinds
 * and clears both.
 */
package io

import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService

/**
 * The install-referrer client the main screen binds by hand: state 0 disconnected, 1 connecting,
 * 2 connected, 3 closed.
 */
class ReferrerClient(context: Context) {
    /**
     * The application context is kept so the client never holds an Activity, and binding and
     * unbinding go through the same context.
     */
    val context: Context = context.applicationContext
    var state: Int = 0
    var referrerService: IGetInstallReferrerService? = null
    var serviceConnection: ServiceConnection? = null

    fun endConnection() {
        state = 3
        // Unbinds only when a connection is stored; clearing it afterwards means a second call
        // changes nothing but the state.
        serviceConnection?.let { context.unbindService(it) }
        serviceConnection = null
        referrerService = null
    }

    fun getInstallReferrer(): ReferrerDetails {
        val bundle = Bundle()
        bundle.putString("package_name", context.packageName)
        // Throws NullPointerException unless the service is connected; the request bundle carries
        // this app's package name.
        return ReferrerDetails(referrerService!!.c(bundle))
    }
}
