/*
 * Passes the system's bind callbacks on to a ReferrerClient and the listener. On connect the
 * binder becomes the client's service stub; on disconnect both are cleared.
 */
package service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.links.ActionDispatcher
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import io.ReferrerClient
import logging.ReferrerLog

/** Connected: state 2 and result 0 to the listener. Disconnected: state 0 and the service dropped. */
class InstallReferrerServiceConnection(
    private val client: ReferrerClient,
    private val listener: ActionDispatcher
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The service is stored before the state changes and before the listener is told, so a
        // listener that calls getInstallReferrer at once finds it set.
        client.referrerService = IGetInstallReferrerService.Stub.b(binder)
        client.state = 2
        listener.onInstallReferrerSetupFinished(0)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        ReferrerLog.warn("Install Referrer service disconnected.")
        client.referrerService = null
        // State 0 rather than 3, because the binding was lost rather than closed by endConnection.
        client.state = 0
    }
}
