/*
 * Decides whether an AdMob mediation custom event fills, by comparing a server price with a price
 * passed in the mediation extras, and builds the matching ad handler when it does. loadAd logs
 * both bundles, calls isPriceMatched, then either hands createAdHandler's result to the callback
 * or reports a no-fill or internal error. The companion object holds unrelated static helpers:
 * readers for keys of parsed service-config maps (retry, hedging, throttling, status codes, load
 * balancing), hint and event helpers, a purchase-bundle check, VAST XML parsing, view visibility
 * checks, bitmap tinting and small conversions. The config readers all go through JsonUtil, and
 * getNonFatalStatusCodes and getRetryableStatusCodes build on getStatusCodes.
 */
package com.appodeal.ads.adapters.admobmediation.customevent

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Xml
import android.view.View
import android.view.Window
import billing.BillingResults
import billing.model.ErrorInfo
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.segments.MatchedSegment
import com.appodeal.ads.utils.Log
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.internal.play_billing.zzb
import com.google.common.base.Preconditions
import com.google.common.base.Verify
import com.google.common.base.VerifyException
import com.mikepenz.materialdrawer.model.BaseDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import component.Component
import io.sentry.ILogger
import io.sentry.M0_2
import io.sentry.android.core.C_2
import io.sentry.android.replay.w_2
import io.sentry.e0_2
import io.sentry.protocol.D_2
import io.sentry.protocol.E_2
import io.sentry.protocol.n_2
import io.sentry.protocol.r_2
import io.sentry.protocol.t_2
import io.sentry.u_2
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Field
import java.nio.charset.Charset
import java.text.ParseException
import java.util.Collections
import java.util.EnumSet
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import okio.ByteString
import logging.SdkLog
import maputil.MapUtils
import numbers.ValueParser
import org.zaldetra.sdk.logs.analytic.AdValue
import org.zaldetra.sdk.logs.analytic.Precision
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import predicate.Predicate
import purchases.PurchasesResponse
import rpc.ConfigOrError
import rpc.GrpcStatus
import rpc.GrpcStatusCode
import rpc.LoadBalancerRegistry
import serviceconfig.JsonUtil
import app.dispatch2.LoadBalancingConfig
import serviceconfig.PolicySelection
import app.dispatch2.RetryThrottlingPolicy
import vast.VastElement
import vast.VastNames

/**
 * adType decides which handler createAdHandler builds: 0 gives a banner, 1 an interstitial, 2 a
 * native ad, and any other value a rewarded ad.
 */
class CustomEventUtils(
    @JvmField val adType: Int
) {

    /**
     * The callback receives onSuccess only when isPriceMatched returns true. A false result,
     * including one caused by missing price data, becomes a NO_FILL error. An exception thrown
     * while matching or building the handler becomes an internal error, for example a
     * JSONException from a malformed "parameter" string or a ClassCastException from a
     * configuration that does not fit adType.
     */
    fun loadAd(
        adConfiguration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<Any, Any>
    ) {
        val serverParameters: BaseBundle = adConfiguration.serverParameters
        val serverParametersBuilder = StringBuilder()
        // Each entry is rendered as "[key: value], ", so a bundle holding a=1 logs "[a: 1], " with
        // the trailing separator kept, and an empty bundle logs an empty string.
        for (key in serverParameters.keySet()) {
            serverParametersBuilder.append("[" + key + ": " + serverParameters.get(key) + "], ")
        }
        logInternal("CustomEventLoader", "loadAd --> server parameters: $serverParametersBuilder")

        val mediationExtras: BaseBundle = adConfiguration.mediationExtras
        val mediationExtrasBuilder = StringBuilder()
        for (key in mediationExtras.keySet()) {
            mediationExtrasBuilder.append("[" + key + ": " + mediationExtras.get(key) + "], ")
        }
        logInternal("CustomEventLoader", "loadAd --> appodeal parameters: $mediationExtrasBuilder")

        // The try covers both the price check and the handler construction, so a failure in either
        // reaches the catch below rather than the caller.
        try {
            if (isPriceMatched(adConfiguration)) {
                logInternal("CustomEventLoader", "onSuccess --> Is price matched. Return no fill Admob mediation.")

                callback.onSuccess(createAdHandler(adConfiguration))
            } else {
                logInternal(
                    "CustomEventLoader",
                    "onFailure --> Isn't price matched. Waiting Admob mediation request."
                )

                // The error domain string is the same in both failure paths, so the two cases
                // differ only in the code and the message.
                callback.onFailure(
                    AdError(
                        AdRequest.ERROR_CODE_NO_FILL,
                        "Appodeal custom event no fill error",
                        "com.google.ads.mediation.appodeal"
                    )
                )
            }
        } catch (exception: Exception) {
            logInternal("CustomEventLoader", "onFailure --> exception: $exception", exception)

            callback.onFailure(
                AdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    exception.localizedMessage ?: "Appodeal parsing custom event internal error",
                    "com.google.ads.mediation.appodeal"
                )
            )
        }
    }

    /**
     * Each cast doubles as a type check. A configuration of the wrong subtype throws
     * ClassCastException, which loadAd turns into an internal error. Only the banner handler
     * receives the configuration itself.
     */
    fun createAdHandler(
        configuration: MediationAdConfiguration
    ): Any {
        return when (adType) {
            0 -> {
                val adConfiguration: MediationBannerAdConfiguration = configuration as MediationBannerAdConfiguration
                CustomEventBanner(adConfiguration)
            }

            1 -> {
                // The cast result is discarded; the line still throws if the configuration is not
                // an interstitial configuration.
                configuration as MediationInterstitialAdConfiguration
                CustomEventInterstitial()
            }

            2 -> {
                configuration as MediationNativeAdConfiguration
                CustomEventNative()
            }

            else -> {
                // Any adType other than 0, 1 or 2, negative values included, lands here and needs
                // a rewarded configuration.
                configuration as MediationRewardedAdConfiguration
                CustomEventRewarded()
            }
        }
    }

    companion object {

        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmStatic
        fun getMaxRequestMessageBytes(map: Map<*, *>): Int? {
            return JsonUtil.getNumberAsInteger("maxRequestMessageBytes", map)
        }

        @JvmStatic
        fun getMaxResponseMessageBytes(map: Map<*, *>): Int? {
            return JsonUtil.getNumberAsInteger("maxResponseMessageBytes", map)
        }

        @JvmStatic
        fun getMethodConfigs(map: Map<*, *>): List<*>? {
            // A non-null list is passed to JsonUtil.checkObjectList before it is returned; an
            // absent list is returned as null without that call.
            val list = JsonUtil.getList("methodConfig", map)
            if (list != null) {
                JsonUtil.checkObjectList(list)
            }
            return list
        }

        @JvmStatic
        fun getMethod(map: Map<*, *>): String? {
            return JsonUtil.getString("method", map)
        }

        @JvmStatic
        fun getNames(map: Map<*, *>): List<*>? {
            val list = JsonUtil.getList("name", map)
            if (list != null) {
                JsonUtil.checkObjectList(list)
            }
            return list
        }

        @JvmStatic
        fun getNonFatalStatusCodes(map: Map<*, *>): Set<GrpcStatusCode> {
            // A missing key gives an empty unmodifiable set rather than null. A present list must
            // not contain OK: ["UNAVAILABLE"] gives {UNAVAILABLE}, while ["OK"] fails Verify with
            // a VerifyException.
            val codes = getStatusCodes("nonFatalStatusCodes", map)
                ?: return Collections.unmodifiableSet(EnumSet.noneOf(GrpcStatusCode::class.java))
            Verify.verify(!codes.contains(GrpcStatusCode.OK), "%s must not contain OK", "nonFatalStatusCodes")
            return codes
        }

        @JvmStatic
        fun getPerAttemptRecvTimeout(map: Map<*, *>): Long? {
            return JsonUtil.getStringAsDuration("perAttemptRecvTimeout", map)
        }

        /** Reads the window behind the view's root view through reflection, if the root is a decor view. */
        @JvmStatic
        fun findWindow(view: View): Window? {
            // rootView is the topmost ancestor of the view, or the view itself when it has no
            // parent.
            val rootView = view.rootView
            // The class and the field both come from w_2 and may be null; if either is null, or
            // the root is not an instance of that class, the method returns null.
            val decorViewClass = w_2.a.value as Class<*>?
            var window: Window? = null
            if (decorViewClass != null && decorViewClass.isInstance(rootView)) {
                val windowField = w_2.b.value as Field?
                if (windowField != null) {
                    window = windowField.get(rootView) as Window
                }
            }
            return window
        }

        @JvmStatic
        fun getPositionByIdentifier(view: MaterialDrawerSliderView, identifier: Long): Int {
            // An identifier of -1 returns -1 at once without a scan. Otherwise the first position
            // with an equal identifier wins, so duplicates resolve to the lowest position.
            if (identifier != -1L) {
                val itemCount = view.adapter.itemCount
                for (position in 0 until itemCount) {
                    val item = view.adapter.getItem(position)
                    // Every non-null item is cast to BaseDrawerItem, so an item of another type
                    // throws ClassCastException.
                    if (item != null && (item as BaseDrawerItem<*, *>).identifier == identifier) {
                        return position
                    }
                }
            }
            return -1
        }

        @JvmStatic
        fun getRetryPolicy(map: Map<*, *>): Map<*, *>? {
            return JsonUtil.getObject("retryPolicy", map)
        }

        @JvmStatic
        fun getRetryableStatusCodes(map: Map<*, *>): Set<GrpcStatusCode> {
            val codes = getStatusCodes("retryableStatusCodes", map)
            // Unlike the non-fatal codes, this key is required: a missing list fails Verify, so
            // the !! on the next line is only reached with a non-null set.
            Verify.verify(codes != null, "%s is required in retry policy", "retryableStatusCodes")
            Verify.verify(!codes!!.contains(GrpcStatusCode.OK), "%s must not contain OK", "retryableStatusCodes")
            return codes
        }

        @JvmStatic
        fun getTypeCheckHint(hint: u_2): Any? {
            // The read runs under the hint object's own monitor. createHintWithType writes the
            // same key through c.
            return synchronized(hint) {
                hint.a.get("sentry:typeCheckHint")
            }
        }

        @JvmStatic
        fun getService(map: Map<*, *>): String? {
            return JsonUtil.getString("service", map)
        }

        @JvmStatic
        fun getRetryThrottling(map: Map<*, *>?): RetryThrottlingPolicy? {
            // A null map or a missing "retryThrottling" object gives null, so throttling stays
            // optional.
            if (map == null) {
                return null
            }
            val throttling = JsonUtil.getObject("retryThrottling", map) ?: return null
            val maxTokens = JsonUtil.getNumberAsDouble("maxTokens", throttling).toFloat()
            val tokenRatio = JsonUtil.getNumberAsDouble("tokenRatio", throttling).toFloat()
            // Both values must be strictly positive: maxTokens 10 with tokenRatio 0.1 passes,
            // while a tokenRatio of 0 throws IllegalStateException.
            Preconditions.checkState(maxTokens > 0.0f, "maxToken should be greater than zero")
            Preconditions.checkState(tokenRatio > 0.0f, "tokenRatio should be greater than zero")
            return RetryThrottlingPolicy(maxTokens, tokenRatio)
        }

        @JvmStatic
        fun getTimeout(map: Map<*, *>): Long? {
            return JsonUtil.getStringAsDuration("timeout", map)
        }

        @JvmStatic
        fun getWaitForReady(map: Map<*, *>): Boolean? {
            return JsonUtil.getBoolean("waitForReady", map)
        }

        @JvmStatic
        fun hasType(hint: u_2, type: Class<*>): Boolean {
            // isInstance is false for null, so a hint with no type-check value gives false for
            // every type.
            return type.isInstance(getTypeCheckHint(hint))
        }

        @JvmStatic
        fun isFromHybridSdk(hint: u_2): Boolean {
            // Comparing with true makes a missing or null value give false; only Boolean true
            // gives true.
            return true == hint.b(Boolean::class.javaObjectType, "sentry:isFromHybridSdk")
        }

        /**
         * Each call returns a new Component; no instance is cached.
         */
        @JvmStatic
        fun createComponent(): Component {
            return Component()
        }

        /** Picks the first config whose policy has a registered provider. */
        @JvmStatic
        fun selectPolicy(configs: List<LoadBalancingConfig>, registry: LoadBalancerRegistry): ConfigOrError {
            // Names of configs without a registered provider collect here in list order, for both
            // the FINEST log and the final error text.
            val unavailable = ArrayList<String>()
            for (config in configs) {
                val policyName = config.policyName
                val provider = registry.getProvider(policyName)
                if (provider == null) {
                    unavailable.add(policyName)
                    continue
                }
                // This log runs only when a provider is found after at least one config was
                // skipped.
                if (unavailable.isNotEmpty()) {
                    Logger.getLogger(CustomEventUtils::class.java.name)
                        .log(Level.FINEST, "{0} specified by Service Config are not available", unavailable)
                }
                // The first config that has a provider decides the outcome. Its parse error is
                // returned as is, without trying later configs: for [a (no provider), b (bad
                // config), c], b's error comes back and c is never tried.
                val parsed = provider.parseConfig(config.rawConfig)
                if (parsed.error != null) {
                    return parsed
                }
                return ConfigOrError(PolicySelection(provider, parsed.config))
            }
            // Reached when no config has a provider; an empty list gives "None of [] specified by
            // Service Config are available."
            return ConfigOrError(
                GrpcStatus.ERROR.withDescription("None of $unavailable specified by Service Config are available.")
            )
        }

        @JvmStatic
        fun shouldProcessHint(hint: u_2): Boolean {
            // Because && binds tighter than ||, the result is (not d and not b) or C_2. A C_2
            // instance gives true, and so does any value that is neither d nor b, including null.
            // getTypeCheckHint runs up to three times, each under the hint's lock.
            return !io.sentry.hints.d::class.java.isInstance(getTypeCheckHint(hint)) &&
                !io.sentry.hints.b::class.java.isInstance(getTypeCheckHint(hint)) ||
                C_2::class.java.isInstance(getTypeCheckHint(hint))
        }

        @JvmStatic
        fun parseLoadBalancingConfigs(list: List<*>?): List<LoadBalancingConfig>? {
            if (list == null) {
                return null
            }
            val configs = ArrayList<LoadBalancingConfig>()
            for (item in list) {
                // Each entry must be a Map holding exactly one key. For example {"round_robin":
                // {}} becomes LoadBalancingConfig("round_robin", {}), while a map with two keys
                // throws RuntimeException naming the map.
                val map = item as Map<*, *>
                if (map.size != 1) {
                    throw RuntimeException(
                        "There are " + map.size +
                            " fields in a LoadBalancingConfig object. Exactly one is expected. Config=" + map
                    )
                }
                // The single key is the policy name, and the nested object under it becomes the
                // raw config.
                val key = map.entries.iterator().next().key as String
                configs.add(LoadBalancingConfig(key, JsonUtil.getObject(key, map)))
            }
            return Collections.unmodifiableList(configs)
        }

        /**
         * Each exit carries its own second value in PurchasesResponse: 54 for a null bundle, 23
         * for a non-zero response code, 55 for missing keys, 56, 57 and 58 for the three null
         * lists, and 1 for success.
         */
        @JvmStatic
        fun checkPurchasesBundle(bundle: Bundle?): PurchasesResponse {
            val error = BillingResults.ERROR
            if (bundle == null) {
                zzb.zzk("BillingClient", "getPurchase() got null owned items list")
                return PurchasesResponse(error, 54)
            }
            // The response code and debug message are read before any other check. The ErrorInfo
            // built from them is returned only on the non-zero code path; the other failures use
            // BillingResults.ERROR.
            val responseCode = zzb.zzb(bundle, "BillingClient")
            val debugMessage = zzb.zzg(bundle, "BillingClient")
            val builder = ErrorInfo.newBuilder()
            builder.responseCode = responseCode
            builder.debugMessage = debugMessage
            val result = builder.build()
            if (responseCode != 0) {
                zzb.zzk("BillingClient", "getPurchase() failed. Response code: $responseCode")
                return PurchasesResponse(result, 23)
            }
            // containsKey is true even when the stored value is null, which is why each list is
            // null-checked again below.
            if (bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") && bundle.containsKey("INAPP_PURCHASE_DATA_LIST") &&
                bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")
            ) {
                val skus = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                val purchases = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                val signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                if (skus == null) {
                    zzb.zzk("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.")
                    return PurchasesResponse(error, 56)
                }
                if (purchases == null) {
                    zzb.zzk("BillingClient", "Bundle returned from getPurchase() contains null purchases list.")
                    return PurchasesResponse(error, 57)
                }
                if (signatures == null) {
                    zzb.zzk("BillingClient", "Bundle returned from getPurchase() contains null signatures list.")
                    return PurchasesResponse(error, 58)
                }
                // Success only confirms that the three lists exist; their lengths are not compared
                // and their contents are not read here.
                return PurchasesResponse(BillingResults.OK, 1)
            }
            zzb.zzk("BillingClient", "Bundle returned from getPurchase() doesn't contain required fields.")
            return PurchasesResponse(error, 55)
        }

        @JvmStatic
        fun combineHash(seed: Int, value: Long): Int {
            // The 64-bit value is folded to 32 bits by XOR-ing its high half into its low half,
            // then the seed is added and the sum multiplied by 31, with Int overflow wrapping. For
            // example, seed 1 with value 2 gives (2+1)*31 = 93, and value 1L shl 32 folds to 1,
            // giving (1+1)*31 = 62.
            return ((value xor (value ushr 32)).toInt() + seed) * 31
        }

        /** Returns the first VAST element at the top level of the document, or null if there is none. */
        @JvmStatic
        @Throws(Exception::class)
        fun parseVastStream(stream: InputStream?): VastElement? {
            // A null stream throws a plain Exception with no message, as does an empty document
            // below.
            if (stream == null) {
                throw Exception()
            }
            val parser = Xml.newPullParser()
            // With namespace processing off, parser.name is the raw tag text including any prefix.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(stream, null)
            var event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT) {
                throw Exception()
            }
            // The scan stops at the first END_TAG, so the VAST start tag must come before any
            // element closes. "<VAST>" is found at once, "<A><VAST>" is found on the second event,
            // and "<A/><VAST>" returns null.
            while (event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && VastNames.matches(parser.name, "VAST")) {
                    // The element is built from the parser while it sits on the VAST start tag,
                    // with 0 as the second argument.
                    return VastElement(parser, 0)
                }
                event = parser.next()
            }
            return null
        }

        @JvmStatic
        @Throws(Exception::class)
        fun parseVastXml(xml: String?): VastElement? {
            // A null or empty string throws before any stream is made, which also makes the !!
            // below unreachable with null.
            if (TextUtils.isEmpty(xml)) {
                throw Exception()
            }
            var stream: InputStream? = null
            try {
                // The string is encoded with the platform default charset, and parseVastStream
                // then detects the encoding from those bytes.
                stream = ByteArrayInputStream(xml!!.toByteArray(Charset.defaultCharset()))
                return parseVastStream(stream)
            } catch (exception: Exception) {
                SdkLog.instance.logError("VastXmlParser", exception)
                throw Exception()
            } finally {
                // The stream is closed on every path; a failure to close is only logged and does
                // not replace the result or the thrown exception.
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (exception: Exception) {
                        SdkLog.instance.logError("VastXmlParser", exception)
                    }
                }
            }
        }

        @JvmStatic
        suspend fun getApplicationContext(parameters: ConsentUpdateRequestParameters): Context {
            // Async parameters supply the activity through getActivity, and the result is cast to
            // Activity; other parameters use requiredActivity. Either way the application context
            // is returned, not the activity.
            return if (parameters is ConsentUpdateRequestParametersAsync) {
                (parameters.getActivity.invoke() as Activity).applicationContext
            } else {
                parameters.requiredActivity.applicationContext
            }
        }

        @JvmStatic
        fun toMap(params: GeneralParams): Map<String, Any?> {
            // Keys are fixed snake_case names and null values stay in the map as entries. mapOf
            // keeps this insertion order when the map is iterated.
            return mapOf(
                "ifa" to params.ifa,
                "session_id" to params.sessionId,
                "session_uuid" to params.sessionUuid,
                "session_uptime" to params.sessionUptimeMonoMs,
                "session_start_ts" to params.sessionStartTimeMonoMs,
                "app_uptime" to params.appUptimeMonoMs,
                "app_session_average_length" to params.appSessionAverageLengthMs,
                "package" to params.packageName,
                "package_version" to params.packageVersion,
                "version_code" to params.versionCode,
                "segment_id" to params.segmentId,
                "timestamp" to params.timestampMs
            )
        }

        @JvmStatic
        fun logSegment(segment: MatchedSegment) {
            // A segment id of -1 is logged as the default segment. The config's json is cast to
            // JSONObject, so any other type throws ClassCastException.
            Log.log(
                "Segment",
                "Set",
                "matched segment #" + segment.id + " (default - " + (segment.id == -1L) + "): " +
                    (segment.config.json as JSONObject)
            )
        }

        @JvmStatic
        fun logOmidError(message: String, exception: Exception) {
            // The tag is always "OMIDLIB", so these errors share one logcat tag whatever their
            // source.
            android.util.Log.e("OMIDLIB", message, exception)
        }

        /** Compares the server price with the Appodeal price from the mediation extras. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        @Throws(ParseException::class, JSONException::class)
        fun isPriceMatched(configuration: MediationAdConfiguration): Boolean {
            val serverParameters: BaseBundle = configuration.serverParameters
            // The server "parameter" is a JSON string whose appodeal_pf field holds the server
            // price. A malformed string throws JSONException, which loadAd catches.
            val parameter = serverParameters.getString("parameter")
            var predicate: Predicate? = null
            val serverPrice: Double? = if (parameter == null) {
                null
            } else {
                ValueParser.toDouble(JSONObject(parameter).opt("appodeal_pf"))
            }
            if (serverPrice != null) {
                val mediationExtras: BaseBundle = configuration.mediationExtras
                val appodealPrice: Double? = ValueParser.toDouble(mediationExtras.get("appodeal_pf"))
                if (appodealPrice != null) {
                    val price: Double = appodealPrice
                    // The operator picks the second PriceComparison argument: "<" 3, ">" 1, "<="
                    // 4, "==" 0, ">=" 2. A missing or unknown operator leaves predicate null.
                    when (mediationExtras.getString("appodeal_pf_compare")) {
                        "<" -> predicate = PricePredicate(PriceComparison(price, 3), 1)
                        ">" -> predicate = PricePredicate(PriceComparison(price, 1), 1)
                        "<=" -> predicate = PricePredicate(PriceComparison(price, 4), 1)
                        "==" -> predicate = PricePredicate(PriceComparison(price, 0), 1)
                        ">=" -> predicate = PricePredicate(PriceComparison(price, 2), 1)
                    }
                }
                if (predicate == null) {
                    return false
                }
                // The predicate runs on the server price. For example, extras appodeal_pf 1.5 with
                // ">" and a parameter of {"appodeal_pf":2.0} evaluates
                // PricePredicate(PriceComparison(1.5, 1), 1) on 2.0.
                return (predicate.function as (Double) -> Boolean).invoke(serverPrice)
            }
            // Without a server price there is nothing to compare, so the result is false and
            // loadAd reports no fill.
            return false
        }

        @JvmStatic
        fun toBidonAdValue(value: com.google.android.gms.ads.AdValue): AdValue {
            // valueMicros is divided by one million: 1500000 micros gives 1.5.
            val revenue = value.valueMicros / 1E06
            // Precision types 1 and 3 map to Precise; 0, 2 and any other value map to Estimated.
            // The currency passed on is always "USD", whatever the source value's currency.
            val precision = when (value.precisionType) {
                0 -> Precision.Estimated
                1 -> Precision.Precise
                2 -> Precision.Estimated
                3 -> Precision.Precise
                else -> Precision.Estimated
            }
            return AdValue(revenue, "USD", precision)
        }

        @JvmStatic
        fun basicAuthHeader(username: String, password: String): String {
            // "user:pass" is encoded as ISO-8859-1 and then Base64, as HTTP Basic authentication
            // expects; username "a" and password "b" give "Basic YTpi".
            return "Basic " + ByteString.of(*"$username:$password".toByteArray(Charsets.ISO_8859_1)).base64()
        }

        @JvmStatic
        fun createHintWithType(value: Any?): u_2 {
            // The value is stored under the same key that getTypeCheckHint reads, so hasType on
            // the new hint is true for the value's own class when the value is non-null.
            val hint = u_2()
            hint.c("sentry:typeCheckHint", value)
            return hint
        }

        /** Reads one base event field by its JSON name; returns false for unknown names. */
        @JvmStatic
        fun deserializeEventField(event: M0_2, name: String, reader: e0_2, logger: ILogger): Boolean {
            // Each known name consumes the next value from the reader and returns true. An unknown
            // name returns false without reading, leaving the caller to deal with that value.
            return when (name) {
                "debug_meta" -> {
                    event.p = reader.d0(logger, io.sentry.clientreport.a_2(8)) as io.sentry.protocol.d?
                    true
                }

                "server_name" -> {
                    event.m = reader.f0()
                    true
                }

                "contexts" -> {
                    val contexts: io.sentry.protocol.c_2 = io.sentry.clientreport.a_2.d(reader, logger)
                    // Parsed contexts are merged into the event's existing ones with putAll, so
                    // entries with the same key are overwritten and all others are kept.
                    event.c.putAll(contexts)
                    true
                }

                "environment" -> {
                    event.i = reader.f0()
                    true
                }

                "breadcrumbs" -> {
                    event.o = reader.V(logger, io.sentry.c_2(0))
                    true
                }

                "sdk" -> {
                    event.d = reader.d0(logger, io.sentry.clientreport.a_2(20)) as r_2?
                    true
                }

                "dist" -> {
                    event.n = reader.f0()
                    true
                }

                "tags" -> {
                    event.g = MapUtils.copyMap(reader.c0() as Map<*, *>?)
                    true
                }

                "user" -> {
                    event.k = reader.d0(logger, D_2(0)) as E_2?
                    true
                }

                "extra" -> {
                    event.q = MapUtils.copyMap(reader.c0() as Map<*, *>?)
                    true
                }

                "event_id" -> {
                    event.b = reader.d0(logger, io.sentry.clientreport.a_2(22)) as t_2?
                    true
                }

                "release" -> {
                    event.h = reader.f0()
                    true
                }

                "request" -> {
                    event.f = reader.d0(logger, io.sentry.clientreport.a_2(18)) as n_2?
                    true
                }

                "platform" -> {
                    event.j = reader.f0()
                    true
                }

                else -> false
            }
        }

        /** Returns why the view is not visible, or null when it is visible. */
        @JvmStatic
        fun getVisibilityIssue(view: View): String? {
            // The checks run in a fixed order, so the first failing one names the issue: an
            // attached view that is GONE and has alpha 0 reports "viewGone". Parent visibility and
            // on-screen bounds are not checked.
            if (!view.isAttachedToWindow) {
                return "notAttached"
            }
            val visibility = view.visibility
            if (visibility != View.VISIBLE) {
                return when (visibility) {
                    View.INVISIBLE -> "viewInvisible"
                    View.GONE -> "viewGone"
                    else -> "viewNotVisible"
                }
            }
            if (view.alpha == 0.0f) {
                return "viewAlphaZero"
            }
            return null
        }

        @JvmStatic
        fun getBackoffMultiplier(map: Map<*, *>): Double? {
            return JsonUtil.getNumberAsDouble("backoffMultiplier", map)
        }

        /** Decodes the resource and paints every non-transparent pixel with the given color. */
        @JvmStatic
        fun createTintedBitmap(context: Context, resId: Int, color: Int): Bitmap {
            // The !! makes a resource that cannot be decoded throw NullPointerException.
            val bitmap = BitmapFactory.decodeResource(context.resources, resId)!!
            val alpha = Color.alpha(color)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            val width = bitmap.width
            // The pixel count is height times width, so a 10x20 bitmap gives 200 entries, read row
            // by row with stride equal to the width.
            val size = bitmap.height * width
            val pixels = IntArray(size)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (index in 0 until size) {
                val pixelAlpha = Color.alpha(pixels[index])
                if (pixelAlpha != 0) {
                    // The colour's RGB replaces the pixel's, and the alpha values are multiplied
                    // and divided by 256: pixel alpha 128 with colour alpha 128 gives 64. Fully
                    // transparent pixels keep their original value.
                    pixels[index] = Color.argb((pixelAlpha * alpha / 256.0f).toInt(), red, green, blue)
                }
            }
            // A mutable ARGB_8888 copy is made so setPixels is allowed; the decoded bitmap itself
            // is not written to.
            val tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            tinted.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return tinted
        }

        @JvmStatic
        fun getHealthCheckConfig(map: Map<*, *>?): Map<*, *>? {
            // Like getRetryThrottling, this accepts a null map and returns null for it.
            if (map == null) {
                return null
            }
            return JsonUtil.getObject("healthCheckConfig", map)
        }

        @JvmStatic
        fun getHedgingDelay(map: Map<*, *>): Long? {
            return JsonUtil.getStringAsDuration("hedgingDelay", map)
        }

        @JvmStatic
        fun getHedgingPolicy(map: Map<*, *>): Map<*, *>? {
            return JsonUtil.getObject("hedgingPolicy", map)
        }

        @JvmStatic
        fun getInitialBackoff(map: Map<*, *>): Long? {
            return JsonUtil.getStringAsDuration("initialBackoff", map)
        }

        /** Reads status codes given either as integral numbers or as code names. */
        @JvmStatic
        fun getStatusCodes(key: String, map: Map<*, *>): Set<GrpcStatusCode>? {
            // A missing key gives null, leaving each caller to pick its own default or
            // requirement.
            val list = JsonUtil.getList(key, map) ?: return null
            val codes = EnumSet.noneOf(GrpcStatusCode::class.java)
            for (value in list) {
                val code: GrpcStatusCode
                // JSON numbers arrive as Double. A value of 3.0 passes as 3, while 3.5 fails the
                // integral check with a VerifyException.
                if (value is Double) {
                    val intValue = value.toInt()
                    val doubleValue: Double = value
                    Verify.verify(intValue.toDouble() == doubleValue, "Status code %s is not integral", value)
                    code = GrpcStatus.fromCodeValue(intValue).code
                    // The code found for the number must have that same value; otherwise the
                    // number is rejected as not valid.
                    Verify.verify(code.value == value.toInt(), "Status code %s is not valid", value)
                } else {
                    // Values that are neither Double nor String, such as booleans or maps, throw
                    // VerifyException naming their type.
                    if (value !is String) {
                        throw VerifyException(
                            "Can not convert status code " + value +
                                " to Status.Code, because its type is " + value!!.javaClass
                        )
                    }
                    code = try {
                        // Names must match an enum constant exactly: "UNAVAILABLE" is accepted and
                        // "unavailable" throws VerifyException.
                        GrpcStatusCode.valueOf(value)
                    } catch (exception: IllegalArgumentException) {
                        throw VerifyException("Status code $value is not valid", exception)
                    }
                }
                // EnumSet drops duplicates, so ["UNAVAILABLE", 14.0] yields a single entry if 14
                // maps to the same code.
                codes.add(code)
            }
            return Collections.unmodifiableSet(codes)
        }

        @JvmStatic
        fun getLoadBalancingConfigs(map: Map<*, *>): List<*> {
            val configs = ArrayList<Any?>()
            // An explicit "loadBalancingConfig" list comes first; its entries are copied as they
            // are, in order.
            if (map.containsKey("loadBalancingConfig")) {
                val list = JsonUtil.getList("loadBalancingConfig", map)
                if (list != null) {
                    JsonUtil.checkObjectList(list)
                }
                configs.addAll(list!!)
            }
            // The "loadBalancingPolicy" string is read only when no list entries were found. It is
            // lowercased into a single-key map, for example "ROUND_ROBIN" becomes {"round_robin":
            // {}}, the one-key shape that parseLoadBalancingConfigs accepts.
            if (configs.isEmpty()) {
                val policy = JsonUtil.getString("loadBalancingPolicy", map)
                if (policy != null) {
                    configs.add(Collections.singletonMap(policy.lowercase(Locale.ROOT), Collections.emptyMap<String, Any>()))
                }
            }
            return Collections.unmodifiableList(configs)
        }

        @JvmStatic
        fun getMaxAttempts(map: Map<*, *>): Int? {
            return JsonUtil.getNumberAsInteger("maxAttempts", map)
        }

        @JvmStatic
        fun readMaxAttempts(map: Map<*, *>): Int? {
            // Reads the same "maxAttempts" key as getMaxAttempts, so both return equal results for
            // the same map.
            return JsonUtil.getNumberAsInteger("maxAttempts", map)
        }

        @JvmStatic
        fun getMaxBackoff(map: Map<*, *>): Long? {
            // Like the timeout, hedging delay and backoff getters, this returns whatever
            // JsonUtil.getStringAsDuration yields for the key.
            return JsonUtil.getStringAsDuration("maxBackoff", map)
        }
    }
}
