// Stand-in for androidx.privacysandbox ads-adservices-java (not served): only the members this app's code calls, no logic.
@file:JvmName("CoroutineAdapterKt")

package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

fun a(deferred: Deferred<*>?, tag: Any?, completer: CallbackToFutureAdapter.Completer<*>?): Any? = null
