/*
 * Runs a service method as a suspend call that yields the whole ApiResponse. awaitCall pulls the
 * Continuation from the last argument and wraps it in a cancellable continuation that cancels the
 * call. It then enqueues the call with a mode 1 CallbackContinuation, so error statuses and null
 * bodies arrive as successful results.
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

class SuspendResponseAdapter(
    requestFactory: RequestFactory,
    callFactory: Call.Factory,
    converter: Converter,
    val adapter: CallResolver
) : BaseCallAdapter(requestFactory, callFactory, converter) {
    public override fun awaitCall(method: Method2, args: Array<Any?>): Any? {
        val call = adapter.adapt(method) as Call2
        val last = args[args.size - 1] as Continuation<Any?>
        try {
            val cont = CancellableContinuationImpl(last.intercepted(), 1)
            cont.invokeOnCancellation(CancelHandler(call, 1))
            call.enqueue(CallbackContinuation(cont, 1))
            val result = cont.getResult()
            if (result == COROUTINE_SUSPENDED) probeCoroutineSuspended(last)
            return result
        } catch (exception: Exception) {
            // Exceptions thrown while wrapping or enqueueing are not rethrown; they go with the
            // continuation to AdapterHelper.reportExceptionAsync, whose return value becomes the
            // result.
            return AdapterHelper.reportExceptionAsync(exception, last)
        }

    }
}
