package app.adapter.async

import app.util.AdapterHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * [AdapterHelper.reportExceptionAsync] for a caller that holds the continuation itself: returns the
 * result, or COROUTINE_SUSPENDED while the report is pending.
 */
fun AdapterHelper.reportExceptionAsync(error: Exception, continuation: Continuation<Any?>): Any? =
    suspend { reportExceptionAsync(error) }.startCoroutineUninterceptedOrReturn(continuation)
