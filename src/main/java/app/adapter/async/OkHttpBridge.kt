/*
 * OkHttpBridge keeps two untyped slots, delegate and extra, and each method casts them to the
 * types its role needs, so an instance only supports the methods that match how its slots were
 * filled. In the HTTP role, OkHttp results are parsed by the HttpCall in extra and passed to the
 * Callback2 in delegate, and notifyFailure and notifyResponse re-post those results through the
 * callbackExecutor of the ExecutorCall in extra. In the attribute role, delegate holds the base
 * R2.b and extra holds a pending IdentityHashMap that buildAttributes merges in. The frame-logging
 * methods read a Logger from delegate and a Level from extra, and lazyValue keeps its initializer
 * in delegate and caches the result in extra.
 */
package app.adapter.async

import app.cursor.loader.InMemoryCursor
import app.dispatch2.text.FixedResultPicker
import app.dispatch2.text.PickFirstBalancer
import app.dispatch2.text.RequestConnectionPicker
import app.dispatch2.StringUtils
import billing.BillingLogger
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhe
import com.google.common.base.Preconditions
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.IdentityHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Holder of two values whose meaning depends on the role in use:
 * call callbacks, JSON conversion, attribute building, lazy value,
 * frame logging, billing logging and subchannel state handling.
 */
class OkHttpBridge(
    var delegate: Any?,
    var extra: Any?
) : Callback, Callback2, Converter, CallResolver, v.p_2, R2.Y_2, a3.j_2 {
    @Suppress("UNCHECKED_CAST")
    override fun a(disposable: c3.b) {
        // Needs extra to hold an AtomicReference; the generic cast is unchecked, so a reference
        // with the wrong element type is not caught here.
        g3.b.e(extra as AtomicReference<c3.b>, disposable)
    }

    /**
     * Both slots start null, so the caller must set them before using any role.
     */
    constructor() : this(null, null)

    /** Takes the two values in reverse order; the flag only selects this overload. */
    constructor(extra: Any?, delegate: Any?, reversed: Boolean) : this(delegate, extra)

    /**
     * With extra null there are no pending changes, so buildAttributes returns these attributes
     * unchanged until putAttribute is called.
     */
    constructor(attributes: R2.b) : this(attributes, null)

    constructor(cursor: InMemoryCursor) : this(cursor.sectionIndex, null) {
        // Replaces extra with the first character of each entry as a string; for example, [('A',
        // 0), ('B', 5)] gives ["A", "B"]. Any element that is not a Pair with a Char first value
        // throws ClassCastException.
        extra = (delegate as Iterable<*>)
            .map { ((it as Pair<*, *>).first as Char).toString() }
            .toTypedArray()
    }

    /**
     * The logger is named after T2.q_2; a null level fails with a NullPointerException whose
     * message is "level".
     */
    constructor(level: Level?) : this(
        Preconditions.checkNotNull(Logger.getLogger(T2.q_2::class.java.name), "logger"),
        Preconditions.checkNotNull(level, "level")
    )

    override fun onSuccess(value: Any?) {
        (delegate as a3.j_2).onSuccess(value)
    }

    /**
     * The failure is reported against the HttpCall in extra, not OkHttp's Call. Anything the
     * callback throws goes through propagateIfFatal and, if that returns, is only printed.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (delegate as Callback2).notifyFailure(extra as HttpCall, e)
        } catch (e2: Throwable) {
            ShowDialogListener.propagateIfFatal(e2)
            e2.printStackTrace()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val callback2 = delegate as Callback2
        val httpCall = extra as HttpCall
        // Parsing runs first. If it throws, the failure path is taken and the return skips
        // notifyResponse, so the callback gets only one of the two notifications.
        val apiResponse = try {
            httpCall.parseResponse(response)
        } catch (e1: Throwable) {
            ShowDialogListener.propagateIfFatal(e1)
            try {
                callback2.notifyFailure(httpCall, e1)
            } catch (e2: Throwable) {
                ShowDialogListener.propagateIfFatal(e2)
                e2.printStackTrace()
            }
            return
        }
        // This try is separate from the parsing one, so an exception thrown by notifyResponse is
        // not also reported to the callback as a failure.
        try {
            callback2.notifyResponse(httpCall, apiResponse)
        } catch (e2: Throwable) {
            ShowDialogListener.propagateIfFatal(e2)
            e2.printStackTrace()
        }
    }

    override val type: Type
        get() = delegate as Type

    /** The executor-bound call whose callbacks this role delivers. */
    val call: Any?
        get() = extra

    /**
     * The Callback2 in delegate and the error are wrapped in a DispatchRunnable and run on the
     * ExecutorCall's callbackExecutor, not on the thread that called this method.
     */
    override fun notifyFailure(call: Call2, error: Throwable) {
        (extra as ExecutorCall).callbackExecutor.execute(DispatchRunnable(this, 0, delegate as Callback2, error))
    }

    override fun notifyResponse(call: Call2, response: ApiResponse) {
        (extra as ExecutorCall).callbackExecutor.execute(ResponseDispatchRunnable(this, 0, delegate as Callback2, response))
    }

    /**
     * With no executor in extra, the call is returned as is; otherwise it is wrapped in an
     * ExecutorCall bound to that executor.
     */
    override fun wrapCallback(call: HttpCall): Any? {
        return (extra as Executor?)?.let { ExecutorCall(it, call) } ?: call
    }

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val reader = body.charStream()
        val jsonReader = (delegate as Gson).newJsonReader(reader)
        try {
            val result = (extra as TypeAdapter<*>).read(jsonReader)
            // After one value is read, the next token must be END_DOCUMENT, so input such as
            // {"a":1}{"b":2} throws JsonIOException. The finally block closes the body whether or
            // not reading succeeds.
            jsonReader.peek().let {
                if (it != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
            }
            return result
        } finally {
            body.close()
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun buildAttributes(): R2.b {
        // Base entries are copied only where the pending map lacks the key, so values from
        // putAttribute win. For example, base {k1=1, k2=2} plus a put of k1=9 gives {k1=9, k2=2}.
        // Keys are compared by identity.
        val map = extra as IdentityHashMap<R2.a_2, Any?>?
        if (map != null) {
            val attributes = delegate as R2.b
            for ((key, value) in attributes.a) {
                if (!map.containsKey(key)) {
                    map[key] = value
                }
            }
            // The merged map becomes the new base and extra is cleared, so a second call returns
            // it without merging again.
            delegate = R2.b(map)
            extra = null
        }
        return delegate as R2.b
    }

    @Suppress("UNCHECKED_CAST")
    fun putAttribute(key: R2.a_2, value: Any?) {
        if (extra == null) {
            // The pending map is created on the first put, with capacity 1.
            extra = IdentityHashMap<R2.a_2, Any?>(1)
        }
        (extra as IdentityHashMap<R2.a_2, Any?>).put(key, value)
    }

    fun removeAttribute(key: R2.a_2) {
        val attributes = delegate as R2.b
        // The base map is copied instead of changed, and only when it holds the key; the key is
        // also removed from any pending map.
        if (attributes.a.containsKey(key)) {
            val identityHashMap = IdentityHashMap<R2.a_2, Any?>(attributes.a)
            identityHashMap.remove(key)
            delegate = R2.b(identityHashMap)
        }
        extra?.let {
            (it as IdentityHashMap<*, *>)
                .remove(key)
        }
    }

    /** Computes the value once with the stored initializer and caches it. */
    @Suppress("UNCHECKED_CAST")
    fun lazyValue(): Any? {
        // The first read happens outside the lock and the second inside it, so the initializer
        // normally runs once. A null result is stored as null, so the next call runs the
        // initializer again.
        return extra ?: synchronized(this) {
            extra ?: (delegate as () -> Any?).invoke().also { extra = it }
        }
    }

    override fun onComplete() {
        (delegate as a3.j_2).onComplete()
    }

    override fun onError(e: Throwable) {
        (delegate as a3.j_2).onError(e)
    }

    override fun c(stateInfo: R2.v_2) {
        val balancer = extra as PickFirstBalancer
        val newState = stateInfo.a
        // SHUTDOWN updates are ignored. TRANSIENT_FAILURE and IDLE call helper.e() before any
        // picker is chosen.
        if (newState == R2.u_2.SHUTDOWN) {
            return
        }
        val transientFailure = R2.u_2.TRANSIENT_FAILURE
        val idle = R2.u_2.IDLE
        val helper = balancer.helper
        if (newState == transientFailure || newState == idle) {
            helper.e()
        }
        // While the balancer is in TRANSIENT_FAILURE, a CONNECTING update is dropped and an IDLE
        // update only calls f() on the subchannel, so the failure picker stays in place.
        if (balancer.currentState == transientFailure) {
            if (newState == R2.u_2.CONNECTING) {
                return
            }
            if (newState == idle) {
                balancer.subchannel?.f()
                return
            }
        }
        // The picker depends on the new state's ordinal. Ordinals 0 to 2 give fixed pickers built
        // from R2.V, with ordinal 2 using stateInfo.b, ordinal 3 gives a RequestConnectionPicker,
        // and any other ordinal throws.
        val picker: R2.G_2 = when (newState.ordinal) {
            0 -> FixedResultPicker(R2.V.e)
            1 -> FixedResultPicker(R2.V.b(delegate as R2.X_2, null))
            2 -> FixedResultPicker(R2.V.a(stateInfo.b))
            3 -> RequestConnectionPicker(balancer, delegate as R2.X_2)
            else -> throw IllegalArgumentException("Unsupported state:$newState")
        }
        // The state is recorded before helper.f, so later updates see the transient-failure check
        // in its new state.
        balancer.currentState = newState
        helper.f(newState, picker)
    }


    fun logPing(direction: Int, data: Long) {
        // The message is built only if the level is enabled; for example, an enabled call gives
        // "<label> PING: ack=false bytes=<data>".
        if (isLoggable2()) {
            val logger = delegate as Logger
            val sb = StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" PING: ack=false bytes=")
            sb.append(data)
            logger.log(extra as Level, sb.toString())
        }
    }

    fun logWindowUpdate(direction: Int, streamId: Int, increment: Long) {
        if (isLoggable2()) {
            val logger = delegate as Logger
            val sb = StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" WINDOW_UPDATE: streamId=")
            sb.append(streamId)
            sb.append(" windowSizeIncrement=")
            sb.append(increment)
            logger.log(extra as Level, sb.toString())
        }
    }

    fun logGoAway(direction: Int, lastStreamId: Int, errorCode: V2.a_2?, debugData: E3.o_2) {
        if (isLoggable2()) {
            // debugData is written into a fresh E3.l_2, and that buffer is rendered while the
            // length comes from debugData.c(). A null errorCode prints as "null".
            val buffer = E3.l_2()
            buffer.b0(debugData)
            val logger = delegate as Logger
            val sb =
                StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" GO_AWAY: lastStreamId=")
            sb.append(lastStreamId)
            sb.append(" errorCode=")
            sb.append(errorCode.toString())
            sb.append(" length=")
            sb.append(debugData.c())
            sb.append(" bytes=")
            sb.append(truncatedBody(buffer))
            logger.log(extra as Level, sb.toString())
        }
    }

    fun logSettings(direction: Int, settings: V2.m_2) {
        if (isLoggable2()) {
            val logger = delegate as Logger
            val sb =
                StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" SETTINGS: ack=false settings=")
            val settingsMap = EnumMap<T2.r_2, Int>(T2.r_2::class.java)
            // Each T2.r_2 constant is included only when settings.b(id) is true, and its value is
            // read from settings.b at the same index. EnumMap prints entries in the enum's
            // declaration order.
            for (setting in T2.r_2.values()) {
                if (settings.b(setting.a())) {
                    settingsMap[setting] = (settings.b as IntArray)[setting.a()]
                }
            }
            sb.append(settingsMap.toString())
            logger.log(extra as Level, sb.toString())
        }
    }

    fun logData(direction: Int, streamId: Int, buffer: E3.l_2, length: Int, endStream: Boolean) {
        if (isLoggable2()) {
            val logger = delegate as Logger
            val sb = StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" DATA: streamId=")
            sb.append(streamId)
            sb.append(" endStream=")
            sb.append(endStream)
            sb.append(" length=")
            sb.append(length)
            sb.append(" bytes=")
            sb.append(truncatedBody(buffer))
            logger.log(extra as Level, sb.toString())
        }
    }

    fun logRstStream(direction: Int, streamId: Int, errorCode: V2.a_2?) {
        if (isLoggable2()) {
            val logger = delegate as Logger
            val sb =
                StringBuilder()
            sb.append(StringUtils.directionLabel(direction))
            sb.append(" RST_STREAM: streamId=")
            sb.append(streamId)
            sb.append(" errorCode=")
            sb.append(errorCode)
            logger.log(extra as Level, sb.toString())
        }
    }

    fun isLoggable2(): Boolean {
        // Every logging method depends on this check, so delegate must be a Logger and extra a
        // Level.
        return (delegate as Logger).isLoggable(extra as Level)
    }

    fun logBillingEvent(first: zzga?) {
        // A null argument logs nothing. Errors while building or sending the entry are reported
        // through zzb.zzl with the tag "BillingLogger" and are not thrown.
        if (first == null) return
        
        try {
            val logEntry = zzhe.zzy()
            logEntry.zzn(delegate as zzgu)
            logEntry.zzl(first)
            (extra as BillingLogger<*>).logEvent(logEntry.zzf() as zzhe)
        } catch (error: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", error)
        }
    }

    fun logBillingMessage(uiState: zzge?) {
        // Works like logBillingEvent, but sets the entry with zzm instead of zzl.
        if (uiState == null) return
        
        try {
            val logEntry = zzhe.zzy()
            logEntry.zzn(delegate as zzgu)
            logEntry.zzm(uiState)
            (extra as BillingLogger<*>).logEvent(logEntry.zzf() as zzhe)
        } catch (error: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", error)
        }
    }

    companion object {
        /** Renders at most the first 64 bytes of the buffer, ending with "..." when cut. */
        @JvmStatic
        fun truncatedBody(buffer: E3.l_2): String {
            val size = buffer.c
            // For example, a 100-byte buffer gives its first 64 bytes followed by "...", while a
            // buffer of exactly 64 bytes is rendered in full.
            return if (size <= 64) {
                buffer.Y().d()
            } else buffer.Z(size.coerceAtMost(64).toInt()).d() + "..."
        }
    }
}
