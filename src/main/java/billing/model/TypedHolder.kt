/*
 * One class plays many unrelated roles, picked by the constructor used and the kind it records.
 * Every role keeps its working objects in the two untyped slots primary and secondary, and each
 * method casts those slots to the types its role expects, so calling a method meant for another
 * role fails with a ClassCastException or NullPointerException. The roles cover billing-flow
 * parameters, request headers and URL, lazily loaded bytes, a properties file, trace and profile
 * sampling, ad mediation data and reactive callback forwarding. setDetails must run before
 * buildBillingParams, and setValue before buildRequest.
 */
package billing.model

import binding.StoreBinding
import operators.ErrorFilter
import params.UpdateParamsBuilder
import refs.CancelableRefs
import relay.StateRelay
import shared.UpdateParams
import state.DescriptorBuilder
import state.EmptyUiState
import state.StateConsumer
import store.StateStore
import support.HeaderBuilder
import timer.TimerTask

import android.text.TextUtils

import com.android.billingclient.api.SkuDetails
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.Appodeal
import com.appodeal.ads.B0_2
import com.appodeal.ads.B1_2
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.l0
import com.appodeal.ads.q2_2
import com.appodeal.ads.utils.session.f_2
import com.google.android.gms.internal.play_billing.zzai

import io.reactivex.CompletableObserver
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Predicate
import io.sentry.ILogger
import io.sentry.J1_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.TracesSamplingDecision
import io.sentry.Z0_2
import io.sentry.config.a_2
import okhttp3.HttpUrl

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URI
import java.security.SecureRandom
import java.util.Locale
import java.util.Properties
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

// Shared holder; [kind] selects which role an instance plays.
open class TypedHolder : v.h_2, StateConsumer, com.appodeal.ads.adapters.iab.utils.b, AdNetworkMediationParams, CompletableObserver, MaybeObserver<Any?> {
    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 2 and 16 put a fresh StateStore in primary and a wrapper around that same store in
        // secondary, so both slots share one store. Kind 3 starts with an empty map, and kind 4
        // with the HeaderBuilder that addHeader writes to. Any other kind gets two fixed strings,
        // and the value getter returns the first of them.
        when (kind) {
            2 -> {
                val store = StateStore(0)
                primary = store
                secondary = StoreBinding(store, 5)
            }
            3 -> {
                secondary = HashMap<Any?, Any?>()
                primary = null
            }
            4 -> secondary = HeaderBuilder(1)
            16 -> {
                val store = StateStore(2)
                primary = store
                secondary = q2_2(store, 22)
            }
            else -> {
                primary = "Vungle"
                secondary = "7.4.0"
            }
        }
    }

    constructor(kind: Int, primary: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 7 is the mediation-parameters role: getRestrictedData returns primary, and getSessionId
     * reads through secondary.
     */
    constructor(restrictedData: l0, sessionManager: f_2) {
        this.kind = 7
        this.primary = restrictedData
        this.secondary = sessionManager
    }

    constructor(secondary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
    }

    constructor(primary: Any?, kind: Int, secondary: Any?, shared: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * The SecureRandom stored here supplies every random draw made by createSamplingContext.
     */
    constructor(options: SentryOptions?) {
        this.kind = 12
        a_2.q(options, "options are required")
        val random = SecureRandom()
        this.primary = options
        this.secondary = random
    }

    constructor(url: String?, headers: HashMap<*, *>?) {
        this.kind = 10
        a_2.q(url, "url is required")

        // A string that is not a valid URI already fails inside URI.create with an
        // IllegalArgumentException. The catch only rewraps a MalformedURLException from toURL,
        // such as one caused by an unknown scheme.
        try {
            this.primary = URI.create(url)
                .toURL()
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", e)
        }
        this.secondary = headers
    }

    companion object {
        @JvmStatic
        fun newBuilder(): DescriptorBuilder {
            return DescriptorBuilder()
        }
    }

    override fun start() {
        (primary as TimerTask).start()
    }

    override fun stop() {
        (primary as TimerTask).cancel()
    }

    override fun deliver(state: EmptyUiState) {
        val relay = secondary as StateRelay
        relay.lastState = state
        if (!relay.suppressed) {
            (primary as StateConsumer).deliver(state)
        }
    }

    override fun d(ad: com.appodeal.ads.adapters.iab.utils.a_2) {
        (secondary as com.appodeal.ads.adapters.iab.vast.unified.a_2).a.onAdClicked(ad)
    }

    fun buildRequest(): Z0_2 {
        // primary is only ever set to an HttpUrl through setValue, so that call must come first.
        if ((primary as HttpUrl?) == null) throw IllegalStateException("url == null")
        return Z0_2(this)
    }

    fun buildBillingParams(): BillingParams {
        val skuDetailsList = (primary as ArrayList<SkuDetails?>?)
        val isParamsValid = !(skuDetailsList == null || skuDetailsList.isEmpty())
        require(isParamsValid) { "Details of the products must be provided." }
        checkNotNull(skuDetailsList)
        // Null entries are rejected before any element is dereferenced with !! below. A list with
        // a single entry skips both cross-checks.
        require(!(skuDetailsList as ArrayList<SkuDetails?>).contains(null)) { "SKU cannot be null." }
        if (skuDetailsList.size > 1) {
            val firstSku = skuDetailsList[0]!!.a()
            for (i in (primary as ArrayList<SkuDetails?>).indices) {
                val skuDetails: SkuDetails = (primary as ArrayList<SkuDetails?>)[i]!!

                // "play_pass_subs" entries are exempt from the check
                if (firstSku != "play_pass_subs" && skuDetails.a() != "play_pass_subs") {
                    require(firstSku == skuDetails.a()) { "SKUs should have the same type." }
                }
            }
            // The package name comes from the "packageName" field of each entry's JSON b.
            // optString yields an empty string when the field is missing, so two entries that both
            // lack it still match.
            val firstSkuPackageName = skuDetailsList[0]!!.b.optString("packageName")
            for (i in (primary as ArrayList<SkuDetails?>).indices) {
                val skuDetails: SkuDetails = (primary as ArrayList<SkuDetails?>)[i]!!

                if (firstSku != "play_pass_subs" && skuDetails.a() != "play_pass_subs") {
                    require(firstSkuPackageName == skuDetails.b.optString("packageName")) { "All SKUs must have the same package name." }
                }
            }
        }
        val result = BillingParams()
        // This is true only when the first entry carries a non-empty package name.
        result.hasPackageName = isParamsValid && !skuDetailsList[0]!!.b.optString("packageName").isEmpty()
        result.accountId = null
        result.profileId = null
        val updateBuilder = secondary as UpdateParamsBuilder
        // Both checks test literal nulls, which TextUtils.isEmpty treats as empty. So both flags
        // are false, and the require below passes only when updateBuilder.allowEmpty is true.
        val hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        require(!(hasOldSkuInfo && hasExternalTransactionId)) {
            "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
        }
        require(updateBuilder.allowEmpty || hasOldSkuInfo || hasExternalTransactionId) {
            "Old SKU purchase information(token/id) or original external transaction id must be provided."
        }
        val updateParams = UpdateParams(1)
        updateParams.oldToken = null
        updateParams.prorationMode = 0
        updateParams.externalTransactionId = null
        result.updateParams = updateParams
        // The list is copied, so later changes to primary do not reach the returned params.
        result.skuDetails = if ((primary as ArrayList<SkuDetails?>?) != null) ArrayList(primary as Collection<SkuDetails?>) else ArrayList()
        result.specialFlow = false
        result.productList = zzai.zzk()
        return result
    }

    // Loaded on first access from the supplier held in [secondary].
    @get:Throws(Exception::class)
    val bytes: ByteArray
        get() {
            // A null supplier, or one that returns null, leaves primary null, so the next access
            // calls the supplier again and this access returns an empty array. Exceptions from
            // call() propagate to the caller.
            if ((primary as ByteArray?) == null) {
                val supplier = secondary as Callable<*>?
                if (supplier != null) {
                    primary = supplier.call() as ByteArray?
                }
            }
            val data = primary as ByteArray?
            return data ?: ByteArray(0)
        }

    override fun getFramework(): String? {
        return Appodeal.getFrameworkName()
    }

    override fun getFrameworkVersion(): String? {
        return Appodeal.getEngineVersion()
    }

    override fun getRestrictedData(): RestrictedData? {
        return primary as RestrictedData?
    }

    override fun getSegmentId(): Long {
        return Appodeal.getSegmentId()
    }

    override fun getSessionId(): String? {
        return (secondary as f_2).e()?.b?.b_3
    }

    override fun getToken(): JSONObject? {
        return B0_2.c()
    }

    val value: String?
        get() = primary as String?

    val items: MutableList<*>?
        get() = secondary as MutableList<*>?

    // Debug override when set, otherwise the configured default.
    override fun isTestMode(): Boolean {
        val value = com.appodeal.ads.utils.debug.k_2.b_3.value as Boolean?
        return value ?: B1_2.c
    }

    fun addHeader(name: String, value: String?) {
        val headers = secondary as HeaderBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        // Name and value characters must lie between 0x20 and 0x7E inclusive. For example, a tab
        // at index 3 produces "Unexpected char 0x09 at 3".
        for (i in 0 until name.length) {
            val c = name[i]
            if (c <= '\u001F' || c >= '\u007F') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s",
                        c.code, i, name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (i in 0 until value.length) {
            val c = value[i]
            if (c <= '\u001F' || c >= '\u007F') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s",
                        c.code, i, value
                    )
                )
            }
        }
        // The list stores pairs, with names at even indexes and each value right after its name.
        val namesAndValues = headers.namesAndValues
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {

                // Replace it.
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // The two removals shift the next pair into slot i, so stepping back by 2 before
                // the += 2 below checks that slot again. For example, ["Accept","a","X","b"] with
                // addHeader("accept","c") becomes ["X","b","accept","c"].
                i -= 2
            }
            i += 2
        }

        // Append new pair.
        namesAndValues.add(name)
        // Control characters were already rejected, so the trim only strips leading and trailing
        // spaces. The name is stored with the casing given.
        namesAndValues.add(value.trim { it <= ' ' })
    }

    fun setDetails(details: SkuDetails) {
        val list = ArrayList<SkuDetails>()
        list.add(details)
        this.primary = list
    }

    fun setValue(value: HttpUrl) {
        primary = value
    }

    fun loadProperties(): Properties? {
        val configFilePath = primary as String
        return try {
            val f = File(configFilePath)
            // A missing path, a directory or an unreadable file yields null without any logging.
            if (!f.isFile || !f.canRead()) {
                return null
            }
            // use closes the stream on both the return path and the exception path.
            BufferedInputStream(FileInputStream(f)).use { cfgIn ->
                val configuration = Properties()
                configuration.load(cfgIn)
                return configuration
            }
        } catch (e: IOException) {
            (secondary as ILogger).log(SentryLevel.ERROR, e, "Failed to load Sentry configuration from file: %s", configFilePath)
            null
        }
    }

    fun createSamplingContext(hint: q2_2): TracesSamplingDecision {
        val configHint = (hint.c as J1_2)
        // decisions already stored on the context take precedence
        configHint.f?.let { return it }

        val sentryOptions = (primary as SentryOptions)

        sentryOptions.profilesSampler
        val profilesSampleRate: Double? = sentryOptions.profilesSampleRate
        val random: Random = secondary as SecureRandom
        // A rate of 1.0 always samples, because nextDouble is below 1.0. This draw happens before
        // the configHint.o check below, so it is consumed even when that early return is taken.
        val profilesSampled = profilesSampleRate != null && !(profilesSampleRate < random.nextDouble())
        sentryOptions.tracesSampler

        configHint.o?.let { return it }

        // Retrieve the traces sample rate or default to 1.0 when tracing is enabled
        var globalSampleRate: Double? = sentryOptions.tracesSampleRate
        // An explicit tracesSampleRate wins; enableTracing only fills in 1.0 when no rate is set.
        val enableTracingRate: Double? = if (sentryOptions.enableTracing == true) 1.0 else null
        if (globalSampleRate == null) {
            globalSampleRate = enableTracingRate
        }

        // Each step of the downsample factor halves the rate. For example, a tracesSampleRate of
        // 0.5 with a factor of 1 gives a divisor of 2 and an effective rate of 0.25, sampled when
        // the draw is at most 0.25.
        val baseSampleRate: Double = Math.pow(
            2.0,
            sentryOptions.backpressureMonitor.downsampleFactor.toDouble()
        )
        val sampleRateToUse: Double? = if (globalSampleRate == null) {
            null
        } else {
            globalSampleRate / baseSampleRate
        }

        sampleRateToUse?.let {
            return TracesSamplingDecision(
                !(it < random.nextDouble()), it, profilesSampled, profilesSampleRate
            )
        }

        // This is reached only when neither a sample rate nor enableTracing is set; the result is
        // an unsampled decision with no rates.
        return TracesSamplingDecision(
            false,
            null, false,
            null
        )
    }

    override fun onComplete() {
        // Kind 14 forwards to a CompletableObserver in primary; every other kind expects a
        // MaybeObserver there.
        when (kind) {
            14 -> (primary as CompletableObserver).onComplete()
            else -> (primary as MaybeObserver<Any?>).onComplete()
        }
    }

    override fun onError(error: Throwable) {
        when (kind) {
            14 -> {
                val t = primary as CompletableObserver
                val v: Boolean
                try {
                    // The filter decides whether an error is absorbed. If the predicate itself
                    // throws, both errors travel downstream together in a CompositeException.
                    v = ((secondary as ErrorFilter).predicate as Predicate<Any?>).test(error)
                } catch (ex: Throwable) {
                    a_2.w(ex)
                    t.onError(CompositeException(error, ex))
                    return
                }
                // Accepted errors become a normal completion, and rejected ones are passed on
                // unchanged.
                if (v) {
                    t.onComplete()
                } else {
                    t.onError(error)
                }
            }
            else -> (primary as MaybeObserver<Any?>).onError(error)
        }
    }

    override fun onSuccess(value: Any) {
        (primary as MaybeObserver<Any?>).onSuccess(value)
    }

    override fun onSubscribe(d: Disposable) {
        when (kind) {
            14 -> (primary as CompletableObserver).onSubscribe(d)
            else -> CancelableRefs.attach(secondary as AtomicReference<Disposable>, d)
        }
    }
}
