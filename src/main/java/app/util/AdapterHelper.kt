/*
 * Groups unrelated static helpers: parsing numbers from mixed input, building a pressed-state
 * color list, turning JSON ad options and privacy data into targeting objects and bundles, writing
 * crash-report events, shutting down executors, parsing animated values, giving views their own
 * lifecycle owner, and running network loads or exception hand-offs on other dispatchers. The
 * methods share no state with each other. The view helpers are linked: both scope getters go
 * through findOrCreateViewLifecycleOwner, which caches its owner in a view tag, so repeated calls
 * on one view return the same owner and scope. The loader methods each pass one parser, scale
 * factor and flag to FrameListParser and wrap the frames, and createMergedLoader also aligns stop
 * positions.
 */
package app.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import animation.AnimatedValue
import animation.ScaledAnimatedValue

import com.appodeal.ads.J0_2
import com.appodeal.ads.J2_2
import com.appodeal.ads.O1_2
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.W2_2
import com.appodeal.ads.c2
import com.appodeal.ads.network.AppodealEndpoints
import com.appodeal.ads.network.NetworkStatus
import com.appodeal.ads.networking.h_2
import com.appodeal.ads.networking.i_2
import com.appodeal.ads.networking.l_2
import com.appodeal.ads.networking.p_2
import com.appodeal.ads.utils.session.o_2
import com.gorisse.thomas.lifecycle.R

import dispatch.ResumeTask

import frames.ValuePair

import gradient.StopList

import hashing.BooleanHash

import io.bidmachine.TargetingParams
import io.sentry.ILogger
import io.sentry.M0_2
import io.sentry.Z0_2
import io.sentry.b1
import io.sentry.internal.debugmeta.c_2
import io.sentry.p1_2
import io.sentry.s0_2

import java.io.IOException
import java.text.NumberFormat
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import merging.ModeParser

import metrics.DisplayScale

import model.ParseContext

import org.zaldetra.sdk.logs.logging.impl.logInfo
import org.zaldetra.sdk.regulation.Regulation
import org.json.JSONObject

import parsers.FrameListParser
import parsers.ValueParsers

import reader.BufferedValueReader
import reader.ReadException
import reader.ValueReader

import viewlifecycle.AttachListener
import viewlifecycle.ViewLifecycleHolder

object AdapterHelper {

    @JvmField
    var defaultString: String = ""

    @JvmField
    var uiModeManager: UiModeManager? = null

    @JvmField
    var maxRetries = 2

    /**
     * Returns Double and Int values as doubles, parses non-empty strings, and maps every other
     * case, including null, to -1.0.
     */
    @JvmStatic
    fun toDouble(x: Any?): Double {
        return if (x is Double) {
            x
        } else if (x is Int) {
            x.toDouble()
        } else if (x is String) {
            if (!TextUtils.isEmpty(x.toString())) {
                // A '.' after the last ',' means the dot is the decimal separator
                val numberFormat =
                    if (x.lastIndexOf('.') > x.lastIndexOf(',')) NumberFormat.getInstance(Locale.TAIWAN) else NumberFormat.getInstance()
                // A string with no leading number throws from parse and ends up as -1.0, so -1.0
                // cannot be told apart from a real parsed -1.
                try {
                    return numberFormat.parse(x).toDouble()
                } catch (_: Exception) {
                }
            }
            -1.0
        } else {
            -1.0
        }
    }

    @JvmStatic
    fun computeHash(value: String, prime: Int): Int {
        return BooleanHash.combine(prime, 31, value)
    }

    /**
     * Selectors are checked in order and the first match wins: a view that is not pressed gets the
     * given color and a pressed one gets white.
     */
    @JvmStatic
    fun createPressedColorStateList(color: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed)
            ),
            intArrayOf(color, Color.WHITE)
        )
    }

    /**
     * Copies the user fields from restrictedData, then reads optional keys from options; a key
     * that is missing or holds a value of the wrong type leaves its setting untouched.
     */
    @JvmStatic
    fun buildTargetingParams(
        context: Context,
        options: JSONObject,
        restrictedData: RestrictedData
    ): TargetingParams {
        val targetingParams = TargetingParams()
        targetingParams.setUserId(restrictedData.userId)
        restrictedData.getLocation(context).deviceLocation?.let {
            targetingParams.setDeviceLocation(it)
        }
        targetingParams.setCountry(restrictedData.country)
        targetingParams.setCity(restrictedData.city)
        targetingParams.setZip(restrictedData.zip)
        (options.opt("sturl") as? String)?.let {
            targetingParams.setStoreUrl(it)
        }
        val paid: Any? = options.opt("paid")
        // "paid" can arrive as a real Boolean or as text; String.toBoolean gives true only for
        // "true" ignoring case, so "yes" or "1" becomes false.
        val isPaid: Boolean? = when (paid) {
            is Boolean -> paid
            is String -> paid.toBoolean()
            else -> null
        }
        if (isPaid != null) {
            targetingParams.setPaid(isPaid)
        }
        (options.opt("keywords") as? String)?.let { value ->
            targetingParams.setKeywords(
                if (TextUtils.isEmpty(value)) {
                    arrayOf()
                } else {
                    try {
                        // Splitting does not trim, so "a, b" gives "a" and " b", and trailing
                        // empty parts are dropped, so "a,,b," gives "a", "" and "b".
                        Pattern.compile(",").split(value)
                    } catch (_: Exception) {
                        arrayOf()
                    }
                }
            )
        }
        (options.opt("bcat") as? String)?.let { value ->
            val items = if (TextUtils.isEmpty(value)) {
                listOf<String>()
            } else {
                try {
                    Pattern.compile(",").split(value).toList()
                } catch (_: Exception) {
                    listOf<String>()
                }
            }
            // Each comma-separated item becomes its own blocked-category call, so a duplicate item
            // is passed twice.
            val iterator: Iterator<String?> = items.iterator()
            while (iterator.hasNext()) {
                targetingParams.addBlockedAdvertiserIABCategory(
                    iterator.next()
                )
            }
        }
        (options.opt("badv") as? String)?.let { value ->
            val items = if (TextUtils.isEmpty(value)) {
                listOf<String>()
            } else {
                try {
                    Pattern.compile(",").split(value).toList()
                } catch (_: Exception) {
                    listOf<String>()
                }
            }
            val iterator: Iterator<String?> = items.iterator()
            while (iterator.hasNext()) {
                targetingParams.addBlockedAdvertiserDomain(
                    iterator.next()
                )
            }
        }
        (options.opt("bapps") as? String)?.let { value ->
            val items = if (TextUtils.isEmpty(value)) {
                listOf<String>()
            } else {
                try {
                    Pattern.compile(",").split(value).toList()
                } catch (_: Exception) {
                    listOf<String>()
                }
            }
            val iterator: Iterator<String?> = items.iterator()
            while (iterator.hasNext()) {
                targetingParams.addBlockedApplication(
                    iterator.next()
                )
            }
        }
        targetingParams.setCity(restrictedData.city)
        return targetingParams
    }

    /**
     * The two strings are put only when present, while the GDPR flag is always written, so the
     * bundle always holds at least that one key.
     */
    @JvmStatic
    fun buildRegulationBundle(regulation: Regulation): Bundle {
        val bundle = Bundle()
        logInfo("AdmobAdapter", "Applying regulation to " + org.zaldetra.admob.b.a.demandId)
        regulation.usPrivacyString?.let {
            bundle.putString("IABUSPrivacy_String", it)
        }
        regulation.gdprConsentString?.let {
            bundle.putString("IABConsent_ConsentString", it)
        }
        bundle.putBoolean("IABConsent_SubjectToGDPR", regulation.gdprApplies)
        return bundle
    }

    /**
     * Level 5 is Log.WARN, so the message is written only when warnings are loggable for this tag.
     */
    @JvmStatic
    fun simpleLog(message: String) {
        if (Log.isLoggable("InstallReferrerClient", 5)) {
            Log.w("InstallReferrerClient", message)
        }
    }

    @JvmStatic
    fun logOmidError(message: String, exception: Exception) {
        Log.e("OMIDLIB", message, exception)
    }

    /**
     * Strips marker words from the class name, so SentryTimberIntegration becomes Timber, then
     * records that name in a copy-on-write set, where a second add of the same name leaves the set
     * unchanged.
     */
    @JvmStatic
    fun addSentryIntegration(integrationClass: Class<*>) {
        val integrationName = integrationClass.simpleName.replace("Sentry", "")
            .replace("Integration", "")
            .replace("Interceptor", "")
            .replace("EventProcessor", "")
        // The !! throws a NullPointerException if n() returns null, before anything is recorded.
        val delegate = Z0_2.n()!!
        io.sentry.config.a_2.q(
            integrationName,
            "integration is required."
        )
        (delegate.c as CopyOnWriteArraySet<String>).add(integrationName)
    }

    /**
     * The display scale factor is applied only for native input; other input is parsed at scale 1.
     */
    @JvmStatic
    @Throws(ReadException::class)
    fun createLoader(source: BufferedValueReader, config: ParseContext, isNative: Boolean): ScaledAnimatedValue {
        return ScaledAnimatedValue(
            FrameListParser.parse(
                source,
                config,
                if (isNative) DisplayScale.factor() else 1.0f,
                ValueParsers.loaderParser,
                false
            ),
            2
        )
    }

    @JvmStatic
    @Throws(ReadException::class)
    fun createLoaderWithDefaults(source: ValueReader, config: ParseContext): AnimatedValue {
        return AnimatedValue(FrameListParser.parse(source, config, 1.0f, ValueParsers.defaultParser, false), 0)
    }

    /**
     * Parses frames with a ModeParser set to the given mode, then makes each frame's start and end
     * stop lists share one position array so both sides have the same number of stops.
     */
    @JvmStatic
    @Throws(ReadException::class)
    fun createMergedLoader(source: ValueReader, config: ParseContext, mode: Int): AnimatedValue {
        val modeParser = ModeParser(0)
        modeParser.mode = mode
        val frames = FrameListParser.parse(source, config, 1.0f, modeParser, false)
        for (i in 0 until frames.size) {
            // Every frame must be a ValuePair or the cast throws; pairs with a null side, or with
            // equal stop counts, are stored back unchanged.
            var pair = frames[i] as ValuePair
            val start = pair.start as StopList?
            val end = pair.end as StopList?
            if (start != null && end != null) {
                if (start.positions.size != end.positions.size) {
                    // Align both values to the sorted union of their positions
                    val size = start.positions.size + end.positions.size
                    val merged = FloatArray(size)
                    System.arraycopy(start.positions, 0, merged, 0, start.positions.size)
                    System.arraycopy(end.positions, 0, merged, start.positions.size, end.positions.size)
                    Arrays.sort(merged)
                    // Starting from NaN keeps the first value, since NaN is unequal to every
                    // float; the loop can overwrite merged in place because count never passes i2.
                    var previous = Float.NaN
                    var count = 0
                    for (i2 in 0 until size) {
                        val value = merged[i2]
                        if (value != previous) {
                            merged[count] = value
                            count++
                            previous = merged[i2]
                        }
                    }
                    val positions = Arrays.copyOfRange(merged, 0, count)
                    pair = ValuePair(start.withPositions(positions), end.withPositions(positions))
                }
            }
            frames[i] = pair
        }
        return AnimatedValue(frames, 1)
    }

    @JvmStatic
    @Throws(ReadException::class)
    fun createTransformLoader(source: ValueReader, config: ParseContext): AnimatedValue {
        return AnimatedValue(FrameListParser.parse(source, config, 1.0f, ValueParsers.transformParser, false), 2)
    }

    @JvmStatic
    @Throws(ReadException::class)
    fun createFastLoader(source: ValueReader, config: ParseContext): AnimatedValue {
        return AnimatedValue(FrameListParser.parse(source, config, DisplayScale.factor(), ValueParsers.fastParser, true), 3)
    }

    /**
     * Even with a zero delay the runnable is queued, so when called on the main thread it runs
     * after the current message finishes, not inline.
     */
    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
    }

    /**
     * Writes the event's fields in a fixed order; contexts is always written, the other fields are
     * skipped when null, and tags, breadcrumbs and extra are also skipped when empty.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun writeSentryEvent(event: M0_2, writer: s0_2, logger: ILogger) {
        if (event.b != null) {
            // A writer of any type other than c_2 makes this cast throw a ClassCastException.
            val wrapper = writer as c_2
            wrapper.q("event_id")
            wrapper.w(logger, event.b!!)
        }
        val wrapper2 = writer as c_2
        wrapper2.q("contexts")
        wrapper2.w(logger, event.c)
        if (event.d != null) {
            wrapper2.q("sdk")
            wrapper2.w(logger, event.d!!)
        }
        if (event.f != null) {
            wrapper2.q("request")
            wrapper2.w(logger, event.f!!)
        }
        if (event.g != null && !event.g!!.isEmpty()) {
            wrapper2.q("tags")
            wrapper2.w(logger, event.g as Any)
        }
        if (event.h != null) {
            wrapper2.q("release")
            wrapper2.z(event.h)
        }
        if (event.i != null) {
            wrapper2.q("environment")
            wrapper2.z(event.i)
        }
        if (event.j != null) {
            wrapper2.q("platform")
            wrapper2.z(event.j)
        }
        if (event.k != null) {
            wrapper2.q("user")
            wrapper2.w(logger, event.k!!)
        }
        if (event.m != null) {
            wrapper2.q("server_name")
            wrapper2.z(event.m)
        }
        if (event.n != null) {
            wrapper2.q("dist")
            wrapper2.z(event.n)
        }
        if (event.o != null && !event.o!!.isEmpty()) {
            wrapper2.q("breadcrumbs")
            wrapper2.w(logger, event.o as Any)
        }
        if (event.p != null) {
            wrapper2.q("debug_meta")
            wrapper2.w(logger, event.p as Any)
        }
        // extra is the last field, so the early return just skips it when it is null or empty.
        if (event.q == null || event.q!!.isEmpty()) {
            return
        }
        wrapper2.q("extra")
        wrapper2.w(logger, event.q as Any)
    }

    /**
     * Locking on the service makes concurrent callers take turns, so only one of them drives the
     * shutdown and wait at a time.
     */
    @JvmStatic
    fun shutdownExecutor(service: ScheduledExecutorService, options: p1_2) {
        synchronized(service) {
            if (!service.isShutdown) {
                service.shutdown()
            }
            try {
                // Waits at most the configured number of milliseconds for queued tasks, then
                // cancels whatever is still running.
                if (!service.awaitTermination(
                        options.shutdownTimeoutMillis,
                        TimeUnit.MILLISECONDS
                    )
                ) {
                    service.shutdownNow()
                }
            } catch (_: InterruptedException) {
                service.shutdownNow()
                // The interrupt flag is set again so code higher up the thread still sees the
                // interruption that was caught here.
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Any LifecycleOwner found in the tag is returned as is, whatever its state, so an owner that
     * reached DESTROYED keeps being returned for that view.
     */
    @JvmStatic
    fun findOrCreateViewLifecycleOwner(view: View): LifecycleOwner {
        // Reuse the owner already cached on the view
        val viewLifecycleOwner = view.getTag(R.id.view_lifecycle_owner)
        if (viewLifecycleOwner is LifecycleOwner) {
            return viewLifecycleOwner
        }
        val newOwner = ViewLifecycleHolder()
        newOwner.registry = LifecycleRegistry(newOwner)
        // For a view already attached, the new owner starts at CREATED and then follows the view
        // tree's lifecycle state when the tree has one.
        if (ViewCompat.isAttachedToWindow(view)) {
            if (newOwner.registry.currentState == Lifecycle.State.DESTROYED) {
                newOwner.registry = LifecycleRegistry(newOwner)
            }
            newOwner.registry.currentState = Lifecycle.State.CREATED
            val viewTreeLifecycleOwner = view.findViewTreeLifecycleOwner()
            var lifecycle = viewTreeLifecycleOwner?.lifecycle
            if (lifecycle != null) {
                lifecycle.addObserver(newOwner)
                if (newOwner.registry.currentState != lifecycle.currentState) {
                    newOwner.registry.currentState = lifecycle.currentState
                }
            }
            // Attachment is checked again after addObserver: if the view is no longer attached,
            // the owner stops observing and is marked DESTROYED, and no attach listener is added.
            if (!ViewCompat.isAttachedToWindow(view)) {
                val detachedTreeOwner = view.findViewTreeLifecycleOwner()
                lifecycle = detachedTreeOwner?.lifecycle
                lifecycle?.removeObserver(newOwner)
                if (newOwner.registry.currentState != Lifecycle.State.DESTROYED) {
                    newOwner.registry.currentState = Lifecycle.State.DESTROYED
                }
            } else {
                view.addOnAttachStateChangeListener(AttachListener(view, view, newOwner))
            }
        } else {
            view.addOnAttachStateChangeListener(AttachListener(view, newOwner, view))
        }
        // The owner is cached on every path, so the next call finds it in the tag instead of
        // creating another one.
        view.setTag(R.id.view_lifecycle_owner, newOwner)
        return newOwner
    }

    /**
     * Builds the URL from the active endpoint and the request's path and runs the request block on
     * the IO dispatcher.
     */
    @JvmStatic
    suspend fun fetchFromEndpoint(itemsList: J0_2): Result<Any?> {
        val url = AppodealEndpoints.activeEndpoint + "/" + itemsList.l
        return withContext(
            Dispatchers.IO,
            p_2(20000L, itemsList, itemsList, url, null)
        )
    }

    /**
     * Suspends until the flows below emit a matching value, then picks a timeout and endpoint and
     * runs the request on the IO dispatcher.
     */
    @JvmStatic
    suspend fun loadWithNetworkCheck(source: c2): Result<Any?> {
        var timeout: Long = 20000
        if (source is O1_2) {
            // first suspends until the flow emits an element matching the predicate, and throws
            // NoSuchElementException if the flow completes before any element matches.
            o_2.b.a.j.first(h_2(2, null))
        }
        NetworkStatus.networkStateFlow.first(i_2(2, null))
        val jsonCache = source as? J2_2
        // The timeout drops from 20000 to 10000 only when the source is a J2_2 whose a() is
        // non-null.
        if (jsonCache?.a() != null) {
            timeout = 10000
        }
        val w2 = source as? W2_2
        // The source's own endpoint wins when it is a W2_2 and c() is non-null; otherwise the
        // active endpoint is used.
        val endpoint = w2?.c() ?: AppodealEndpoints.activeEndpoint
        val url = endpoint + "/" + source.e()
        return withContext(
            Dispatchers.IO,
            l_2(timeout, source, source, url, null)
        )
    }

    /**
     * The scope is cancelled when the owner reaches DESTROYED, so work started through it ends
     * when the view's owner is destroyed.
     */
    @JvmStatic
    fun getViewLifecycleScope(view: View): LifecycleCoroutineScope {
        return findOrCreateViewLifecycleOwner(view).lifecycleScope
    }

    /**
     * Any Throwable from submit, such as a rejection after shutdown, is logged and not rethrown;
     * failures inside the task happen later on the executor thread and are not caught here.
     */
    @JvmStatic
    fun submitReplayTask(
        executor: ScheduledExecutorService,
        options: p1_2,
        taskName: String,
        task: Runnable
    ) {
        try {
            executor.submit(io.sentry.android.replay.util.a_2(task, options, taskName))
        } catch (error: Throwable) {
            options.logger.e(b1.ERROR, "Failed to submit task $taskName to executor", error)
        }
    }

    // Hands the exception to a task on the default dispatcher and suspends until that task resumes the caller
    @JvmStatic
    suspend fun reportExceptionAsync(error: Exception) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            Dispatchers.Default.dispatch(continuation.context, ResumeTask(continuation, 4, error, false))
            COROUTINE_SUSPENDED
        }
    }

    /** [reportExceptionAsync] for callers that hold the caller's continuation themselves. */
    @JvmStatic
    @JvmName("reportExceptionAsyncWith")
    fun reportExceptionAsync(error: Exception, continuation: kotlin.coroutines.Continuation<*>): Any? {
        // The caller must treat the returned marker as a suspension and wait for ResumeTask to
        // resume the continuation it passed in.
        Dispatchers.Default.dispatch(continuation.context, ResumeTask(continuation, 4, error, false))
        return COROUTINE_SUSPENDED
    }

    /** [getViewLifecycleScope] under the name other callers use. */
    @JvmStatic
    fun findLifecycleScope(view: View): LifecycleCoroutineScope = getViewLifecycleScope(view)
}
