/*
 * Lets one class fill many unrelated roles, chosen by the constructor that filled the integer tag
 * b_3 and the two untyped slots c and d. The roles include a level-gated logger over
 * SentryOptions, a reader for a debug-meta properties asset, a thread snapshot builder, a blocking
 * linked queue of I3.k_2 nodes, a lazily computed value, a subchannel state listener, and
 * state-flow registries. Most methods cast c or d to the type their role expects, so calling a
 * method on an instance built for another role fails with ClassCastException. The companion holds
 * a double-checked singleton and a factory that JSON-quotes names.
 */
package io.sentry

import android.content.Context
import android.widget.ImageView

import com.appodeal.ads.AdNetworkBuilder
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.Service
import com.appodeal.ads.q2_2

import io.reactivex.exceptions.CompositeException
import io.sentry.internal.debugmeta.IDebugMetaLoader
import io.sentry.protocol.SentryPackage
import io.sentry.protocol.SentryStackTrace
import io.sentry.protocol.SentryThread

import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Properties
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class Z0_2 : R2.Y_2, com.appodeal.ads.analytics.breadcrumbs.d, ILogger, IDebugMetaLoader, a3.r_2 {
    /**
     * Role tag set by every constructor; within this class only toString reads it, where tag 4
     * prints c as a request.
     */
    @JvmField
    val b_3: Int

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    constructor(type: Int, flag: Boolean) {
        b_3 = type
    }

    constructor(headers: D0.b) {
        b_3 = 1
        d = headers
    }

    /**
     * Tag 7: c keeps the session manager that h hands to every network entry, and d starts as an
     * empty list flow that h replaces.
     */
    constructor(sessionManager: com.appodeal.ads.utils.session.o_2) {
        b_3 = 7
        c = sessionManager
        d = MutableStateFlow(emptyList<Any>())
    }

    constructor(value: Any?, type: Int, other: Any?, flag: Boolean) {
        b_3 = type
        c = value
        d = other
    }

    constructor(other: Any?, value: Any?, type: Int) {
        b_3 = type
        d = other
        c = value
    }

    /**
     * Tag 8: the logger role, where log calls reach the delegate in d only when isEnabled, reading
     * the options in c, allows the level.
     */
    constructor(options: SentryOptions?, logger: ILogger?) {
        b_3 = 8
        io.sentry.config.a_2.q(options, "SentryOptions is required.")
        c = options
        d = logger
    }

    /**
     * Tag 12: c starts null so that o() computes it from the evaluator in d on first use.
     */
    constructor(evaluator: io.sentry.util.b) {
        b_3 = 12
        c = null
        d = evaluator
    }

    constructor(builder: v.h_2) {
        b_3 = 4
        c = builder.c as W2.b
        val headers = builder.d as A.n_2
        d = G3.c_2(headers)
    }

    /**
     * Tag 10: the thread snapshot role used by m, with the frame factory in c and the options in
     * d.
     */
    constructor(stackTraceFactory: q2_2, options: SentryOptions?) {
        b_3 = 10
        c = stackTraceFactory
        io.sentry.config.a_2.q(options, "The SentryOptions is required")
        d = options
    }

    /**
     * Tag 6 gets a supervisor scope on the default dispatcher and an empty service set flow for b;
     * any other tag gets two concurrent sets, and j adds packages to the one in d.
     */
    constructor(type: Int) {
        b_3 = type
        when (type) {
            6 -> {
                val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.Default))
                c = scope
                d = MutableStateFlow(emptySet<Service>())
            }
            else -> {
                c = CopyOnWriteArraySet<Any>()
                d = CopyOnWriteArraySet<Any>()
            }
        }
    }

    override fun a(disposable: c3.b?) {
        (c as a3.r_2).a(disposable)
    }

    /**
     * Adds all given services to the set in d through update, which retries the merge under
     * contention; a failure is logged instead of thrown, and this is returned so calls can chain.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(vararg service: Service): Z0_2 {
        val result = runCatching {
            (d as MutableStateFlow<Set<Service>>).update { it + service.toList() }
        }
        result.exceptionOrNull()?.let { e ->
            logInternal("SDK", "Error during crash analytics initialization: " + e.message)
        }
        return this
    }

    /**
     * On TRANSIENT_FAILURE or IDLE it calls balancer.c.e(), and on IDLE it also calls f() on the
     * subchannel. The stored state is then replaced, and balancer.g() is called, unless the stored
     * state is TRANSIENT_FAILURE and the new one is CONNECTING or IDLE. For example, a stored
     * failure followed by CONNECTING is kept, and a later READY replaces it.
     */
    override fun c(stateInfo: R2.v_2) {
        val balancer = d as Y2.z_2
        val subchannels = balancer.d
        val subchannel = c as R2.X_2
        val addresses = subchannel.a()
        // Only react to state changes of a subchannel that is still registered.
        if (subchannels.get(R2.E_2(addresses.a, R2.b.b)) === subchannel) {
            val currentState = stateInfo.a
            val transientFailure = R2.u_2.TRANSIENT_FAILURE
            val idle = R2.u_2.IDLE
            if (currentState == transientFailure || currentState == idle) {
                balancer.c.e()
            }
            val newState = stateInfo.a
            if (newState == idle) {
                subchannel.f()
            }
            val stateRef = Y2.z_2.f(subchannel)
            if ((stateRef.a as R2.v_2).a != transientFailure || newState != R2.u_2.CONNECTING && newState != idle) {
                stateRef.a = stateInfo
                balancer.g()
            }
        }
    }

    /**
     * Nothing is logged when d is null or the level is below the diagnostic level.
     */
    override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
        val logger = d as ILogger?
        if (logger != null && isEnabled(level)) {
            logger.log(level, throwable, message, *args)
        }
    }

    override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
        val logger = d as ILogger?
        if (logger != null && isEnabled(level)) {
            logger.log(level, message, throwable)
        }
    }

    /**
     * Returns a one-element list with the loaded properties, or null when the asset is missing,
     * cannot be read or is malformed. On those failure paths d must be non-null, because the
     * logger is dereferenced with !!.
     */
    override fun loadDebugMeta(): List<Properties>? {
        val logger = d as ILogger?
        val assets = (c as Context).assets
        try {
            BufferedInputStream(assets.open("sentry-debug-meta.properties")).use { stream ->
                val properties = Properties()
                properties.load(stream)
                return listOf(properties)
            }
        } catch (e: FileNotFoundException) {
            logger!!.log(SentryLevel.INFO, e, "%s file was not found.", "sentry-debug-meta.properties")
        } catch (e: IOException) {
            logger!!.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e)
        } catch (e: RuntimeException) {
            logger!!.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties")
        }
        return null
    }

    override fun log(level: SentryLevel, message: String, vararg args: Any?) {
        val logger = d as ILogger?
        if (logger != null && isEnabled(level)) {
            logger.log(level, message, *args)
        }
    }

    /**
     * Replaces the whole list in d, pairing every network and builder with the same session
     * manager from c.
     */
    @Suppress("UNCHECKED_CAST")
    fun h(builders: ArrayList<Pair<com.appodeal.ads.initializing.g_2, AdNetworkBuilder>>) {
        val list = builders.map { (network, builder) ->
            com.appodeal.ads.initializing.b(network, builder, c as com.appodeal.ads.utils.session.o_2)
        }
        (d as MutableStateFlow<List<com.appodeal.ads.initializing.b>>).value = list
    }

    /**
     * Requires debug mode and a level ordinal at or above the diagnostic level. For example, with
     * the diagnostic level at WARNING, ERROR passes and INFO is dropped.
     */
    override fun isEnabled(level: SentryLevel?): Boolean {
        val options = c as SentryOptions
        val diagnosticLevel = options.diagnosticLevel
        if (level == null) {
            return false
        }
        return options.isDebug && level.ordinal >= diagnosticLevel.ordinal
    }

    /**
     * Records the package under the fixed version string; a null name throws at the !! check.
     */
    @Suppress("UNCHECKED_CAST")
    fun j(name: String?) {
        val sentryPackage = SentryPackage(name!!, "7.12.0")
        (d as CopyOnWriteArraySet<SentryPackage>).add(sentryPackage)
    }

    fun k(imageView: ImageView) {
        // Only checks the type of the reflection helper; nothing is applied to the view.
        c as com.appodeal.ads.utils.reflection.a_2?
    }

    /**
     * Appends at the tail. On an empty queue the node becomes both head and tail, and a head
     * without a tail is rejected as corrupt. notifyAll wakes callers blocked in t().
     */
    @Synchronized
    fun l(node: I3.k_2?) {
        val tail = d as I3.k_2?
        if (tail != null) {
            tail.c = node
            d = node
        } else {
            if (c as I3.k_2? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            d = node
            c = node
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Returns null for an empty map. Otherwise the current thread is added to the caller's map if
     * absent, so it always appears in the result.
     */
    fun m(
        threads: MutableMap<Thread, Array<StackTraceElement>>,
        threadIds: ArrayList<Long>?,
        ignoreCurrentThread: Boolean
    ): ArrayList<SentryThread>? {
        val currentThread = Thread.currentThread()
        val result: ArrayList<SentryThread>?
        if (!threads.isEmpty()) {
            result = ArrayList()
            if (!threads.containsKey(currentThread)) {
                threads[currentThread] = currentThread.stackTrace
            }
            for (entry in threads.entries) {
                val key = entry.key
                // A thread is current if it is the calling thread and ignoreCurrentThread is
                // false, or if its id is in threadIds. For example, with ignoreCurrentThread true
                // and threadIds null, no thread is current.
                val current = key === currentThread && !ignoreCurrentThread || threadIds != null && threadIds.contains(key.id)
                val frames = entry.value
                val thread = entry.key
                val sentryThread = SentryThread()
                sentryThread.name = thread.name
                sentryThread.priority = thread.priority
                sentryThread.id = thread.id
                sentryThread.setDaemon(thread.isDaemon)
                sentryThread.state = thread.state.name
                sentryThread.setCurrent(current)
                val stackFrames = (c as q2_2).p(frames, false)
                // A stack trace is attached only when the options enable it and the factory
                // produced at least one frame.
                if ((d as SentryOptions).isAttachStacktrace && stackFrames != null && !stackFrames.isEmpty()) {
                    val stackTrace = SentryStackTrace(stackFrames)
                    stackTrace.snapshot = true
                    sentryThread.stacktrace = stackTrace
                }
                result.add(sentryThread)
            }
        } else {
            result = null
        }
        return result
    }

    /**
     * Computes the value once under the lock; if c() returns null, the next call computes it
     * again.
     */
    @Synchronized
    fun o(): Any? {
        if (c == null) {
            c = (d as io.sentry.util.b).c()
        }
        return c
    }

    /**
     * If the callback in d throws, that exception is passed to a_2.w and merged with the original
     * into a CompositeException, so the observer in c receives both.
     */
    override fun onError(throwable: Throwable) {
        var error = throwable
        try {
            ((d as o3.a_2).c as f3.b).accept(error)
        } catch (e: Throwable) {
            io.sentry.config.a_2.w(e)
            error = CompositeException(error, e)
        }
        (c as a3.r_2).onError(error)
    }

    override fun onSuccess(value: Any?) {
        (c as a3.r_2).onSuccess(value)
    }

    fun p(): G3.c_2 = d as G3.c_2

    fun q(): W2.b = c as W2.b

    /**
     * Removes and returns the head, or null when the queue is empty. Clearing d when the last node
     * leaves lets l start from an empty queue again.
     */
    @Synchronized
    fun s(): I3.k_2? {
        val head = c as I3.k_2?
        if (head != null) {
            c = head.c
            if (c == null) {
                d = null
            }
        }
        return head
    }

    /**
     * Waits once, for at most one second, and only if the queue is empty, so it can still return
     * null after a timeout or a wake-up that found nothing.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun t(): I3.k_2? {
        if (c as I3.k_2? == null) {
            (this as java.lang.Object).wait(1000)
        }
        return s()
    }

    override fun toString(): String {
        return when (b_3) {
            4 -> "Request{url=" + (c as W2.b) + "}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Singleton built on first use by n() with tag 0, which therefore holds two concurrent
         * sets; volatile is needed for the double-checked locking in n().
         */
        @Volatile
        @JvmField
        var f: Z0_2? = null

        @JvmField
        var g: Z0_2? = null

        @JvmStatic
        fun n(): Z0_2? {
            if (f == null) {
                synchronized(Z0_2::class.java) {
                    if (f == null) {
                        f = Z0_2(0)
                    }
                }
            }
            return f
        }

        /**
         * Encodes each name into bytes: ASCII characters with an entry in the replacement table,
         * and U+2028 and U+2029, are replaced, and unchanged runs are copied in bulk. It returns a
         * tag-14 instance holding a copy of the names in c and the encoded set in d.
         */
        @JvmStatic
        fun r(vararg names: String): Z0_2 {
            try {
                val encoded = arrayOfNulls<E3.o_2>(names.size)
                val buffer = E3.l_2()
                for (i in names.indices) {
                    val name = names[i]
                    val replacements = s.c_2.g
                    // Each name is written as a quoted JSON string; the leading quote is dropped again.
                    buffer.e0(34)
                    val length = name.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = name[index]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else if (ch == '\u2029') {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        if (last < index) {
                            buffer.l0(last, index, name)
                        }
                        buffer.m0(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.l0(last, length, name)
                    }
                    buffer.e0(34)
                    buffer.readByte()
                    encoded[i] = buffer.D(buffer.c)
                }
                val copy = names.clone()
                E3.x.d
                return Z0_2(copy, 14, E3.b.h(encoded), false)
            } catch (e: IOException) {
                // An IOException is rethrown as an AssertionError.
                throw AssertionError(e)
            }
        }
    }
}
