/*
 * Puts receiver registration in one static method, so Java callers can reach it and every caller
 * passes the not-exported flag.
 */
package app.adapter.async

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

/** Registers a receiver that only this app's broadcasts reach (API 33 and later). */
object ReceiverCompat {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }
}
