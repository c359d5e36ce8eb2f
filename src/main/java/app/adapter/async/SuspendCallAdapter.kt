/*
 * Runs a service method as a suspend call that yields the decoded body. awaitCall takes the
 * caller's Continuation from the last argument and wraps it in a cancellable continuation that
 * cancels the call on cancellation. It then enqueues the call with a mode 0 CallbackContinuation
 * and returns the result at once if the callback already fired, or COROUTINE_SUSPENDED otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapter.async

import app.util.AdapterHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended
import kotlinx.coroutines.CancellableContinuationImpl
import okhttp3.Call

class SuspendCallAdapter(
    requestFactory: RequestFactory,
    callFactory: Call.Factory,
    converter: Converter,
    val adapter: CallResolver
) : BaseCallAdapter(requestFactory, callFactory, converter) {
    public override fun awaitCall(method: Method2, args: Array<Any?>): Any? {
        val call = adapter.adapt(method) as Call2
        // Suspend functions receive their Continuation last; an empty args array throws here,
        // outside the try.
        val last = args[args.size - 1] as Continuation<Any?>
        try {
            val cont = CancellableContinuationImpl(last.intercepted(), 1)
            cont.invokeOnCancellation(CancelHandler(call, 0))
            call.enqueue(CallbackContinuation(cont, 0))
            val result = cont.getResult()
            if (result == COROUTINE_SUSPENDED) probeCoroutineSuspended(last)
            return result
        } catch (exception: Exception) {
            return AdapterHelper.reportExceptionAsync(exception, last)
        }

    }
}
