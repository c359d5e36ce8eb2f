/*
 * Packs many unrelated roles into one class: each constructor fixes a kind code and fills the
 * three untyped slots, and each method casts those slots back to the types its role expects. The
 * roles include a one-thread task queue, a location snapshot gated by RestrictedData checks, a
 * parsed DSN, per-category cutoff dates, an RPC method registry that is checked against a service
 * descriptor, a call listener that posts work to a ChannelExecutor, and ad loaders for several
 * formats. A method generally works only on an instance built by the matching constructor; on any
 * other kind it fails at one of its casts. The companion keeps the last location that was read
 * successfully, shared by every instance.
 */
package app.holder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Process
import background.BackgroundTask
import app.io.BufferSourceAdapter
import callbacks.CallbackHolder
import com.appodeal.ads.D0_2
import com.appodeal.ads.L_2
import com.appodeal.ads.LocationData
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.l3_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.o3_2
import com.appodeal.ads.q2_2
import com.appodeal.ads.t0_2
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.k_2
import com.appodeal.ads.z2_2
import com.google.common.base.Preconditions
import completion.BaseCompletion
import completion.CompletionObserver
import completion.CompletionSource
import app.dispatch2.ChannelExecutor
import app.dispatch2.ClientCallState
import app.dispatch2.DisposeAction
import dispatch.ListenerRelay
import dispatch.LogMessages
import dispatch.LogMessages2
import dispatch.MessageSource
import app.dispatch2.ResultHandler
import dispatch.StreamListener
import dispatch.Strings
import app.dispatch2.SubscribeAction
import disposables.Handle
import disposal.HandleSlot
import functions.ErrorMapper
import io.grpc.stub.p_2
import io.reactivex.exceptions.CompositeException
import io.sentry.DataCategory
import io.sentry.android.core.w_2
import io.sentry.p1_2
import io.sentry.transport.ICurrentDateProvider
import java.lang.ref.WeakReference
import java.net.URI
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import jobs.JobTask
import lists.ListWrapper
import records.EventRecord
import reporting.EventReporter
import resume.ErrorResume
import rpc.DescriptorBuilder
import rpc.GrpcStatus
import rpc.MethodBinding
import rpc.MethodInfo
import rpc.ServiceDescriptorBinding
import rpc.ServiceInfo
import rpc.StreamSetting
import shapes.ShapeEntry
import sources.EventSource
import store.Attributes
import tasks.Runnable2
import tracing.Tracker
import app.ui.DispatchTask
import work.WorkTask

/**
 * Multi-purpose holder; [kind] selects which role the three slots [ref], [value] and [aux] play.
 */
class ObjectHolder : EventReporter,
    MessageSource,
    k_2,
    LocationData,
    CompletionObserver {
    /**
     * Fixed at construction. loadAd, onLoadFailed and scheduleNext branch on it explicitly, and
     * every other method depends on it only through the casts of the slots.
     */
    val kind: Int

    @JvmField
    var ref: Any? = null

    @JvmField
    var value: Any? = null

    @JvmField
    var aux: Any? = null

    /**
     * Kind 1 leaves all slots null. Kind 15 gives three empty lists for copy() to fill. Every
     * other kind builds a task queue: value is the pending deque, ref the executor and aux the
     * task taken most recently.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
            }
            15 -> {
                ref = ArrayList<Any?>()
                value = ArrayList<Any?>()
                aux = ArrayList<Any?>()
            }
            else -> {
                value = ArrayDeque<Any?>()
                aux = null
                val queue = LinkedBlockingQueue<Runnable>()
                // With one core and one maximum thread, submitted work runs one piece at a time,
                // and further submissions wait in the unbounded LinkedBlockingQueue.
                ref = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }
        }
    }

    /**
     * Takes the kind and all three slots exactly as passed, with no checks.
     */
    constructor(kind: Int, aux: Any?, ref: Any?, value: Any?, flag: Boolean) {
        this.kind = kind
        this.aux = aux
        this.ref = ref
        this.value = value
    }

    /**
     * Kind 14 takes a location snapshot: ref keeps the RestrictedData that the location getters
     * consult, value the Location or null, and aux the presence marker.
     */
    constructor(context: Context?, restrictedData: RestrictedData) {
        kind = 14
        ref = restrictedData
        // A live read is tried only when a context exists and the flag read from t0_2.b.a.f is
        // false; otherwise the shared lastLocation is reused.
        if (context != null && !t0_2.b.a.f.get()) {
            val v = context
                .checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Process.myPid(),
                    Process.myUid()
                )
            var cachedLocation: Location? = null
            // The fine permission is enough by itself; the coarse permission is checked only when
            // the fine one is denied.
            val hasFineLocationAccess = v == PackageManager.PERMISSION_GRANTED
            if (hasFineLocationAccess || context.checkPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Process.myPid(),
                    Process.myUid()
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The LocationManager is cached weakly in o3_2.i. It is reused while the referent
                // is alive, and otherwise fetched from the context and cached again.
                val managerReference = o3_2.i
                val locationManager: LocationManager = if (managerReference != null && managerReference.get() != null) {
                    o3_2.i.get() as LocationManager
                } else {
                    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    o3_2.i = WeakReference(manager)
                    manager
                }
                // From API 33 the provider is always "fused". Earlier, getBestProvider runs with
                // an empty Criteria and enabledOnly false, and a null result skips the read
                // entirely.
                val locationProvider = if (Build.VERSION.SDK_INT >= 33) "fused" else locationManager.getBestProvider(Criteria(), false)
                if (locationProvider != null) {
                    // failed is cleared only after getLastKnownLocation returns, so either
                    // exception leads to the log call. A SecurityException swaps in the permission
                    // message, and an IllegalArgumentException keeps this default one.
                    var err = "failed to retrieve GPS location: device has no GPS provider"
                    var failed = true
                    try {
                        cachedLocation = locationManager.getLastKnownLocation(locationProvider)
                        failed = false
                    } catch (e: SecurityException) {
                        err = "failed to retrieve GPS location: permission not granted"
                    } catch (e: IllegalArgumentException) {
                        // the provider is missing: the default message applies
                    }
                    if (failed) {
                        Log.log("SDK", "Location", err)
                    }
                }
            }
            // On this path the shared fallback is not used, so value stays null when permission
            // was granted but no location was returned.
            value = cachedLocation
            if (cachedLocation != null) {
                // Only a non-null read updates the shared cache, so a failed read never clears an
                // earlier good location.
                lastLocation = cachedLocation
            }
        } else {
            value = lastLocation
        }
        // aux becomes 1 when a location is held and 0 otherwise; getDeviceLocationType hands this
        // value out.
        aux = if (value != null) 1 else 0
    }

    /**
     * Same as the raw constructor above, with ref given first and no checks.
     */
    constructor(ref: Any?, kind: Int, value: Any?, aux: Any?) {
        this.kind = kind
        this.ref = ref
        this.value = value
        this.aux = aux
    }

    @Suppress("UNCHECKED_CAST")
    constructor(entries: List<*>) {
        // Kind 21 builds lists that line up by index. For entry i, ref[i] wraps that entry's shape
        // items and value[i] is a fresh object from its source. aux keeps the original list, and
        // every element must be a ShapeEntry or the cast throws.
        kind = 21
        aux = entries
        ref = ArrayList<Any?>(entries.size)
        value = ArrayList<Any?>(entries.size)
        for (i in 0 until entries.size) {
            val wrappers = ref as ArrayList<Any?>
            val shape = (entries[i] as ShapeEntry).shape
            wrappers.add(ListWrapper(shape.items))
            val source = (entries[i] as ShapeEntry).source
            (value as ArrayList<Any?>).add(source.create())
        }
    }

    /**
     * Kind 20: aux maps each DataCategory to its cutoff date, and ref holds the provider read from
     * io.sentry.transport.d.b, which isBlocked casts to ICurrentDateProvider to get the current
     * time.
     */
    constructor(options: p1_2) {
        kind = 20
        val dateProvider = io.sentry.transport.d.b
        aux = ConcurrentHashMap<DataCategory, Date>()
        ref = dateProvider
        value = options
    }

    /**
     * Kind 6: a null listener throws NullPointerException with the message "listener". The relay
     * is installed as the state's listener, and aux keeps the state for close, setCount and
     * addSubscriber.
     */
    constructor(listener: StreamListener?, transportListener: StreamListener, state: ClientCallState) {
        kind = 6
        val executor = ChannelExecutor(Preconditions.checkNotNull(listener, "listener"))
        ref = executor
        val relay = ListenerRelay(executor, transportListener)
        value = relay
        state.listener = relay
        aux = state
    }

    /**
     * Kind 4: the status must be non-null, while the trailers may be null.
     */
    constructor(status: GrpcStatus?, trailers: Any?) {
        kind = 4
        ref = Preconditions.checkNotNull(status, "status")
        value = trailers
        aux = null
    }

    constructor(dsn: String?) {
        kind = 18
        // Every failure below, including the IllegalArgumentExceptions thrown here and any
        // URISyntaxException, reaches the caller wrapped as the cause of a new
        // IllegalArgumentException.
        try {
            io.sentry.config.a_2.q(dsn, "The DSN is required.")
            val sentryUri = URI(dsn).normalize()
            val scheme = sentryUri.scheme
            // Only http and https are accepted, compared without regard to case.
            if (!"http".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true)) {
                throw IllegalArgumentException("Invalid DSN scheme: $scheme")
            }
            val userInfo = sentryUri.userInfo
            if (userInfo == null || userInfo.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            // "pub:priv" gives value "pub" and ref "priv", while "pub" alone leaves ref null.
            // ":priv" is rejected for its empty first part, and anything after a second colon is
            // dropped.
            val split = userInfo.split(":")
            value = split[0]
            if ((value as String).isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            ref = if (split.size > 1) {
                split[1]
            } else {
                null
            }
            // Worked example: path "/a/42/" trims to "/a/42", lastSlash is 2, path becomes "/a/"
            // and projectId "42", so the final path is "/a/api/42".
            val rawPath = sentryUri.path
            val trimmed = if (rawPath.endsWith("/")) rawPath.substring(0, rawPath.length - 1) else rawPath
            val lastSlash = trimmed.lastIndexOf("/")
            var path = trimmed.substring(0, lastSlash + 1)
            if (!path.endsWith("/")) {
                path += "/"
            }
            val projectId = trimmed.substring(lastSlash + 1)
            if (projectId.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: A Project Id is required.")
            }
            // aux is rebuilt from the scheme, host and port alone, dropping the user info, query
            // and fragment.
            aux = URI(scheme, null, sentryUri.host, sentryUri.port, path + "api/" + projectId, null, null)
        } catch (th: Throwable) {
            throw IllegalArgumentException(th)
        }
    }

    /**
     * Kind 5: a null descriptor throws NullPointerException. ref keeps the service name that
     * addMethod checks against, and aux maps full method names to their bindings.
     */
    constructor(descriptor: ServiceInfo?) {
        kind = 5
        aux = HashMap<String?, MethodBinding>()
        val checked = Preconditions.checkNotNull(descriptor, "serviceDescriptor")
        value = checked
        ref = checked.name
    }

    /**
     * Kind 19, with no byte array.
     */
    constructor(context: w_2) {
        this.kind = 19
        this.ref = context
        this.value = null
        this.aux = null
    }

    /**
     * Kind 19, with the byte array kept in value.
     */
    constructor(context: w_2, byteArray: ByteArray) {
        this.kind = 19
        this.ref = context
        this.value = byteArray
        this.aux = null
    }

    /**
     * Needs kind 6. The subscription is not run on the caller's thread; it is handed to the
     * ChannelExecutor in ref, with action code 6 for the DispatchTask.
     */
    override fun subscribe(
        context: LogMessages
    ) {
        val buffer: BufferSourceAdapter = context as BufferSourceAdapter
        val activeSubscription = SubscribeAction(
            this,
            DispatchTask(
                this,
                buffer,
                6
            ),
            ResultHandler(
                buffer
            )
        )
        (ref as ChannelExecutor).execute(activeSubscription)
    }

    /**
     * Posts DisposeAction code 0 through the executor; close posts code 1 instead.
     */
    override fun runAsync() {
        (ref as ChannelExecutor).execute(
            Runnable2(
                this,
                DisposeAction(
                    this,
                    0
                )
            )
        )
    }

    /**
     * Logs, then passes value and aux to w on ref's g with a null third argument. Needs ref as
     * z2_2, value as D0_2 and aux as L_2.
     */
    override fun a() {
        Log.debug("ViewAdRenderer", "VisibilityTracker", "onViewShown")
        (ref as z2_2).g
            .w(
                value as D0_2,
                aux as L_2,
                null
            )
    }

    /**
     * Same shape as a(), but calls s instead of w.
     */
    override fun b() {
        Log.debug(
            "ViewAdRenderer",
            "VisibilityTracker",
            "onViewTrackingFinished"
        )
        (ref as z2_2).g
            .s(
                value as D0_2,
                aux as L_2,
                null
            )
    }

    /**
     * Appends a fresh EventRecord to the queue in aux, with value as its source, which may be
     * null; enqueueEvent does the same.
     */
    @Suppress("UNCHECKED_CAST")
    override fun reportError(
        additionalInfo: String,
        extra: ReflectiveOperationException
    ) {
        val event = EventRecord()
        System.currentTimeMillis()
        event.source = value as EventSource?
        Thread.currentThread().name
        (aux as Queue<EventRecord>).add(event)
    }

    /**
     * The closed flag is set right away on the caller's thread, before DisposeAction code 1 is
     * queued on the executor.
     */
    override fun close() {
        (aux as ClientCallState).closed = true

        (ref as ChannelExecutor).execute(
            Runnable2(
                this,
                DisposeAction(
                    this,
                    1
                )
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun enqueueEvent() {
        val event = EventRecord()
        System.currentTimeMillis()
        event.source = value as EventSource?
        Thread.currentThread().name
        (aux as Queue<EventRecord>).add(event)
    }

    /**
     * Valid only for list-holding instances. Each list is copied into a fresh list, so the
     * elements themselves are shared; a null slot leaves the clone's list empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun copy(): ObjectHolder {
        val clone = ObjectHolder(15)

        if (ref as ArrayList<Any>? != null) {
            (clone.ref as ArrayList<Any>).clear()
            (clone.ref as ArrayList<Any>).addAll((ref as ArrayList<Any>))
        }
        if (value as ArrayList<Any>? != null) {
            (clone.value as ArrayList<Any>).clear()
            (clone.value as ArrayList<Any>).addAll((value as ArrayList<Any>))
        }
        if (aux as ArrayList<Any>? != null) {
            (clone.aux as ArrayList<Any>).clear()
            (clone.aux as ArrayList<Any>).addAll((aux as ArrayList<Any>))
        }

        return clone
    }

    /**
     * Writes straight to the call state, bypassing the executor.
     */
    override fun setCount(count: Int) {
        (aux as ClientCallState).count = count
    }

    /**
     * Kinds 7, 8, 9 and 10 load banner, interstitial, MREC and rewarded ads through the mraid
     * unified loaders; kind 11 (interstitial) and every other kind (rewarded) use the vast loader.
     * adRequest must match that request type. aux supplies the loader through its b field, ref the
     * params and value the callback.
     */
    fun loadAd(context: Context, adRequest: Any?) {
        when (kind) {
            7 -> {
                val loader = (aux as com.appodeal.ads.adapters.applovin.banner.b).b as com.appodeal.ads.adapters.iab.mraid.unified.b
                loader.j(
                    context,
                    ref as UnifiedBannerParams,
                    adRequest as com.appodeal.ads.adapters.iab.mraid.unified.a_2,
                    value as UnifiedBannerCallback)
            }
            8 -> ((aux as com.appodeal.ads.adapters.iab.mraid.interstitial.a_2).b as com.appodeal.ads.adapters.iab.mraid.unified.l_2).g(
                context,
                ref as UnifiedInterstitialParams,
                adRequest as com.appodeal.ads.adapters.iab.mraid.unified.a_2,
                value as UnifiedInterstitialCallback)
            9 -> ((aux as com.appodeal.ads.adapters.applovin.mrec.a_2).b as com.appodeal.ads.adapters.iab.mraid.unified.m_2).h(
                context,
                ref as UnifiedMrecParams,
                adRequest as com.appodeal.ads.adapters.iab.mraid.unified.a_2,
                value as UnifiedMrecCallback)
            10 -> ((aux as com.appodeal.ads.adapters.iab.mraid.rewarded_video.a_2).b as com.appodeal.ads.adapters.iab.mraid.unified.l_2).g(
                context,
                ref as UnifiedRewardedParams,
                adRequest as com.appodeal.ads.adapters.iab.mraid.unified.a_2,
                value as UnifiedRewardedCallback)
            11 -> ((aux as com.appodeal.ads.adapters.iab.mraid.interstitial.a_2).b as com.appodeal.ads.adapters.iab.vast.unified.f_2).g(
                context,
                ref as UnifiedInterstitialParams,
                adRequest as com.appodeal.ads.adapters.iab.vast.unified.d,
                value as UnifiedInterstitialCallback
            )
            else -> ((aux as com.appodeal.ads.adapters.iab.mraid.rewarded_video.a_2).b as com.appodeal.ads.adapters.iab.vast.unified.f_2).g(
                context,
                ref as UnifiedRewardedParams,
                adRequest as com.appodeal.ads.adapters.iab.vast.unified.d,
                value as UnifiedRewardedCallback)
        }
    }

    /**
     * Returns the snapshot only while RestrictedData allows sending location; otherwise returns
     * null even when a snapshot is held.
     */
    override fun getDeviceLocation(): Location? {
        if ((ref as RestrictedData).canSendLocation()) {
            return value as Location?
        }
        return null
    }

    /**
     * Returns the marker from aux (1 or 0) only while RestrictedData allows sending the location
     * type.
     */
    override fun getDeviceLocationType(): Int? {
        if ((ref as RestrictedData).canSendLocationType()) {
            return aux as Int?
        }
        return null
    }

    /**
     * For kind 5 this is the service name stored by the descriptor constructor.
     */
    override fun getName(): String? {
        return ref as String?
    }

    /**
     * Uses the same kind mapping as loadAd, so the failure reaches the callback that loadAd was
     * given.
     */
    fun onLoadFailed(
        adNetwork: LoadingError
    ) {
        when (kind) {
            7 -> (value as UnifiedBannerCallback).onAdLoadFailed(adNetwork)
            8 -> (value as UnifiedInterstitialCallback).onAdLoadFailed(adNetwork)
            9 -> (value as UnifiedMrecCallback).onAdLoadFailed(adNetwork)
            10 -> (value as UnifiedRewardedCallback).onAdLoadFailed(adNetwork)
            11 -> (value as UnifiedInterstitialCallback).onAdLoadFailed(adNetwork)
            else -> (value as UnifiedRewardedCallback).onAdLoadFailed(adNetwork)
        }
    }

    /** Takes the next queued task and runs it on the single-thread executor. */
    fun scheduleNext() {
        when (kind) {
            // aux is overwritten with the polled task and becomes null when the deque is empty.
            // The branches differ only in the task class they cast to.
            0 -> {
                val task = (value as ArrayDeque<*>).poll() as QueuedTask?
                aux = task
                if (task != null) {
                    task.executeOnExecutor(ref as ThreadPoolExecutor)
                }
            }
            2 -> {
                val task = (value as ArrayDeque<*>).poll() as BackgroundTask?
                aux = task
                if (task != null) {
                    task.executeOnExecutor(ref as ThreadPoolExecutor)
                }
            }
            17 -> {
                val task = (value as ArrayDeque<*>).poll() as WorkTask?
                aux = task
                if (task != null) {
                    task.executeOnExecutor(ref as ThreadPoolExecutor)
                }
            }
            else -> {
                val task = (value as ArrayDeque<*>).poll() as JobTask?
                aux = task
                if (task != null) {
                    task.executeOnExecutor(ref as ThreadPoolExecutor)
                }
            }
        }
    }

    /**
     * Null when location may not be sent. Otherwise uses the snapshot's latitude narrowed to
     * Float, for example 12.5 gives 12.5f, and without a snapshot falls back to f from l3_2.a().
     */
    override fun obtainLatitude(): Float? {
        var location: Float? = null
        if ((ref as RestrictedData).canSendLocation()) {
            if (value as Location? != null) {
                location = (value as Location).latitude.toFloat()
            } else {
                location = l3_2.a().f
            }
        }
        return location
    }

    /**
     * Each getter checks the restriction again. The result carries provider "unknown" and float
     * precision, and is null if either coordinate is null.
     */
    override fun obtainLocation(): Location? {
        var result: Location? = null
        if ((ref as RestrictedData).canSendLocation()) {
            val latitude = obtainLatitude()
            if (latitude != null) {
                val longitude = obtainLongitude()
                if (longitude != null) {
                    val location = Location("unknown")
                    location.latitude = latitude.toDouble()
                    location.longitude = longitude.toDouble()
                    result = location
                }
            }
        }
        return result
    }

    /**
     * Same as obtainLatitude, using the longitude and falling back to g.
     */
    override fun obtainLongitude(): Float? {
        var location: Float? = null
        if ((ref as RestrictedData).canSendLocation()) {
            if (value as Location? != null) {
                location = (value as Location).longitude.toFloat()
            } else {
                location = l3_2.a().g
            }
        }
        return location
    }

    /**
     * Passes completion on to the observer held in ref.
     */
    override fun onComplete() {
        (ref as CompletionObserver).onComplete()
    }

    /**
     * aux supplies the mapper that turns the error into a CompletionSource to continue with.
     */
    override fun onError(throwable: Throwable) {
        val observer = ref as CompletionObserver
        val completable = try {
            ((aux as ErrorResume).mapper as ErrorMapper).apply(throwable) as CompletionSource?
        } catch (ex: Throwable) {
            io.sentry.config.a_2.w(ex)
            observer.onError(CompositeException(ex, throwable))
            return
        }
        // A null result is reported as a NullPointerException whose cause is the original error.
        if (completable == null) {
            val error: Throwable = NullPointerException("The CompletableConsumable returned is null")
            error.initCause(throwable)
            observer.onError(error)
            return
        }
        // On success the observer is not told anything here; the completable is subscribed to with
        // a q2_2 built from this holder and code 17.
        val callback = q2_2(this, 17)
        (completable as BaseCompletion).subscribe(callback)
    }

    /**
     * Passes the setting to the call state in aux.
     */
    override fun addSubscriber(
        subscriber: StreamSetting
    ) {
        (aux as ClientCallState).configure(subscriber)
    }

    /**
     * Stores the handle in the HandleSlot held in value.
     */
    override fun onItem(
        rawData: Handle
    ) {
        (value as HandleSlot).set(rawData)
    }

    /**
     * Posts a LogMessages2 with the requested count and code 0 through the executor.
     */
    override fun requestMore(
        count: Int
    ) {
        (ref as ChannelExecutor).execute(
            Runnable2(
                this,
                LogMessages2(
                    this,
                    count,
                    0
                )
            )
        )
    }

    /**
     * Registers a handler for kind 5. A null method or handler throws NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMethod(
        method: MethodInfo?,
        handler: p_2?
    ) {
        val checkedMethod = Preconditions.checkNotNull(
            method,
            "method must not be null"
        )
        Preconditions.checkNotNull(
            handler,
            "handler must not be null"
        )

        // The binding is created before the checks run, but the map is written only after all of
        // them pass.
        val binding = MethodBinding(checkedMethod)
        val methodService = checkedMethod.serviceName
        val serviceName = ref as String
        // Compares the method's serviceName with the stored name exactly; a mismatch throws
        // IllegalArgumentException with both names in the message.
        val equals = serviceName == methodService
        val fullMethodName = checkedMethod.fullName
        Preconditions.checkArgument(
            equals,
            "Method name should be prefixed with service name and separated with '/'. Expected service name: '%s'. Actual fully qualifed method name: '%s'.",
            serviceName,
            fullMethodName
        )
        val methods = aux as HashMap<String?, MethodBinding>
        // A duplicate full name throws IllegalStateException and keeps the first registration.
        Preconditions.checkState(
            !methods.containsKey(fullMethodName),
            "Method by same name already registered: %s",
            fullMethodName
        )

        methods[fullMethodName] = binding
    }

    /**
     * Keeps only the latest date per category. With t2 stored, an earlier or equal t1 is ignored,
     * and a later t3 replaces it.
     */
    @Suppress("UNCHECKED_CAST")
    fun recordTime(category: DataCategory, date: Date) {
        val dates = aux as ConcurrentHashMap<DataCategory, Date>
        val timestamp = dates[category]
        if (timestamp == null || date.after(timestamp)) {
            dates[category] = date
        }
    }

    /**
     * Checks that the descriptor and the bindings match one to one, and throws
     * IllegalStateException on the first mismatch it finds.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildDescriptor(): ServiceDescriptorBinding {
        val bindings = aux as HashMap<String?, MethodBinding>
        var descriptor = value as ServiceInfo?

        if (descriptor == null) {
            val descriptors = ArrayList<MethodInfo>(bindings.size)
            for (binding in bindings.values) {
                descriptors.add(binding.method)
            }
            val builder: DescriptorBuilder = ServiceInfo.builder(ref as String?)
            val collection = Preconditions.checkNotNull(descriptors, "methods")
            builder.methods.addAll(collection)

            descriptor = ServiceInfo(builder)
        }

        // Works on a copy, so removals leave the registry intact; whatever is left after the loop
        // was bound but has no entry in the descriptor.
        val bindingsCloned = HashMap(bindings)

        for (method in descriptor.methods as List<MethodInfo>) {
            val binding = bindingsCloned.remove(method.fullName)
            val fullMethodName = method.fullName
            if (binding == null) {
                throw IllegalStateException(
                    Strings.join("No method bound for descriptor entry ", fullMethodName)
                )
            }
            // Compares by reference, so an equal but separate MethodInfo still fails.
            if (binding.method !== method) {
                throw IllegalStateException(
                    Strings.join("Bound method for ", fullMethodName, " not same instance as method in service descriptor")
                )
            }
        }

        // Only the first leftover binding is named in the message.
        if (bindingsCloned.size > 0) {
            throw IllegalStateException(
                "No entry in descriptor matching bound method " + bindingsCloned.values.iterator().next().method.fullName
            )
        }
        // Passes the original map, not the trimmed copy.
        return ServiceDescriptorBinding(
            descriptor,
            bindings
        )
    }

    /**
     * Compares the provider's current time with the stored cutoffs. A category counts as blocked
     * while now is not after its cutoff, so equal times still block. The All entry blocks every
     * category.
     */
    @Suppress("UNCHECKED_CAST")
    fun isBlocked(category: DataCategory): Boolean {
        val now = Date((ref as ICurrentDateProvider).currentTimeMillis)

        val dates = aux as ConcurrentHashMap<DataCategory, Date?>
        val all = dates[DataCategory.All]
        if (all != null && !now.after(all)) {
            return true
        }
        // Unknown is checked against All only.
        if (DataCategory.Unknown == category) {
            return false
        }

        val timestamp = dates[category]
        return if (timestamp != null) {
            !now.after(timestamp)
        } else false
    }

    /**
     * Writes text under key into the Attributes in aux. When a Tracker is held in value, item is
     * also written under the same key into its values. Then notifyChanged is called on ref.
     */
    @Suppress("UNCHECKED_CAST")
    fun putValue(item: Any?, key: String, text: String) {
        ((aux as Attributes).entries as HashMap<String, String>).put(key, text)
        (value as Tracker?)?.let { tracer: Tracker ->
            (tracer.values as ConcurrentHashMap<String, Any?>).put(key, item)
        }
        (ref as CallbackHolder).notifyChanged()
    }

    companion object {

        /**
         * Shared by every instance. Only a successful live read in the location constructor writes
         * it, and that constructor reads it back when it skips the live read.
         */
        @JvmField
        var lastLocation: Location? = null
    }
}
