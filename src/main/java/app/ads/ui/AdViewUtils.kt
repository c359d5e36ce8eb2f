/*
 * Helpers for ad views and billing state: checking values, ad type names, view visibility,
 * previews for native ad views in the layout editor, linkifying text and converting maps. SKU
 * purchase flags are written through the SkuDao, either by inserting a whole SkuDetailsInfo row or
 * by running the DAO's shared update statement inside a Room transaction. Calls into the OMID
 * bridge are built as javascript: URLs and run on the WebView's own looper. The consent helper
 * resets static ConsentActivity state in a fixed order, so the dismiss listener is notified
 * exactly once before it is cleared.
 */
package app.ads.ui

import conditions.ViewGroupCounter
import billing.SkuDao
import billing.SkuDetailsInfo
import app.util.AdapterHelper
import app.ui.DispatchTask
import ui.dialogs.HighlightLinkMovementMethod

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.util.Linkify
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

import com.android.billingclient.api.SkuDetails
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.nativead.NativeAdView
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.Version
import com.appodeal.ads.utils.f_2
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.form.ConsentActivity
import com.appodeal.sdk.R
import com.google.android.gms.ads.ResponseInfo

import io.grpc.stub.p_2
import io.sentry.Z0_2

import java.lang.ref.Reference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException
import org.json.JSONObject

object AdViewUtils {
    /**
     * A null value yields the caller's default z; otherwise the value must lie in the closed range
     * 0..1, so 0.0 and 1.0 pass and 1.5 or NaN fail.
     */
    fun isValidFraction(d: Double?, z: Boolean): Boolean {
        if (d == null) return z
        return !d.isNaN() && d >= 0.0 && d <= 1.0
    }

    fun isValidColor(color: Int): Boolean {
        val alpha = Color.alpha(color)
        return alpha in 0..255 && Color.red(color) in 0..255 && Color.green(color) in 0..255 && Color.blue(
            color
        ) in 0..255
    }

    /**
     * Returns null without a handler; otherwise the proxy implements only c and is created with
     * this object's class loader. Proxy.newProxyInstance requires c to be an interface, and the
     * cast gives a typed instance back to the caller.
     */
    fun createProxy(c: Class<*>, handler: InvocationHandler?): Any? {
        if (handler == null) {
            return null
        }
        return c.cast(
            Proxy.newProxyInstance(
                AdViewUtils::class.java.classLoader,
                arrayOf(
                    c
                ),
                handler
            )
        )
    }

    /**
     * The when has no else branch, so a new AdType constant must be added here before this
     * compiles; Rewarded maps to "REWARDED_VIDEO" rather than to its own name.
     */
    fun getAdTypeName(adType: AdType): String {
        return when (adType) {
            AdType.Banner -> "BANNER"
            AdType.Mrec -> "MREC"
            AdType.Interstitial -> "INTERSTITIAL"
            AdType.Rewarded -> "REWARDED_VIDEO"
            AdType.Native -> "NATIVE"
        }
    }

    fun updateSkuRecord(skuDao: SkuDao, skuDetails: SkuDetails) {
        var z: Boolean
        val isPurchased =
            skuDao.findSku(skuDetails.b.optString("productId"))
        // Keeps the purchased flag from the stored row; when no row exists for this productId, the
        // flag defaults to true.
        z = isPurchased?.isPurchased ?: true
        // Drops the first 12 characters of the SkuDetails string form, and the remainder is stored
        // as the token.
        val skuDetailsToken = skuDetails.toString().substring(12)
        val b: JSONObject = skuDetails.b
        val productId = b.optString("productId")
        val type = skuDetails.a()
        val price = b.optString("price")
        val title = b.optString("title")
        val description = b.optString("description")
        val skuDetailsInfo = SkuDetailsInfo(
            z,
            productId,
            type,
            price,
            title,
            description,
            skuDetailsToken
        )
        skuDao.insertSku(skuDetailsInfo)
    }

    /**
     * Updates the flag in place when a row exists; otherwise it inserts a row holding only the
     * flag and the productId, with every other column null.
     */
    fun updateSkuFlag(skuDao: SkuDao, productId: String, isPurchased: Boolean) {
        val info: SkuDetailsInfo? = skuDao.findSku(productId)
        if (info != null) {
            val database = skuDao.database as RoomDatabase
            // Throws if called from inside a suspending Room transaction, since the blocking
            // statement below must not run there.
            database.assertNotSuspendingTransaction()
            val skuTransaction = skuDao.updateStatement as SharedSQLiteStatement
            skuTransaction.acquire().let {
                // Bind indexes follow the DAO's update statement: 1 is the flag as 1 or 0, and 2
                // is the productId that selects the row.
                it.bindLong(1, if (isPurchased) 1L else 0L)
                it.bindString(2, productId)

                database.beginTransaction()
                try {
                    it.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    // Ending the transaction and releasing the statement run even if the update
                    // throws, so the shared statement can be acquired again.
                    database.endTransaction()
                    skuTransaction.release(it)
                }
            }
        } else {
            skuDao.insertSku(
                SkuDetailsInfo(
                    isPurchased,
                    productId,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )
        }
    }

    fun dpToPx(context: Context, dp: Int): Int {
        // Scales by horizontal dpi over the 160 dpi baseline, rounded; for example, xdpi 320 and
        // 10 dp give 20 px.
        return Math.round(context.resources.displayMetrics.xdpi / 160.0f * dp)
    }

    /**
     * Returns null when the view counts as visible; otherwise it returns the first failing check,
     * in order: attachment, visibility flag, then alpha zero, which is checked only for VISIBLE
     * views.
     */
    fun getViewVisibilityReason(view: View): String? {
        if (!view.isAttachedToWindow) return "notAttached"
        return when (view.visibility) {
            View.GONE -> "viewGone"
            View.INVISIBLE -> "viewInvisible"
            View.VISIBLE -> when {
                view.alpha == 0.0f -> "viewAlphaZero"
                else -> null
            }
            else -> "viewNotVisible"
        }
    }

    // Value types: 1 = Version, 2 = f_2, 5 = Int, 7 = Float
    fun isGreaterThan(b: ViewGroupCounter, otherValue: Any): Boolean {
        return when (b.valueType) {
            // Type 2 uses f_2.a as a comparator whose sign is tested; unlisted types return false
            // instead of throwing.
            2 -> (b.value as f_2).a(otherValue as f_2) > 0
            1 -> (b.value as Version).compareTo(otherValue as Version) > 0
            5 -> (b.value as Int) > otherValue as Int
            7 -> (b.value as Float) > otherValue as Float
            else -> false
        }
    }

    fun isLessThan(b: ViewGroupCounter, otherValue: Any): Boolean {
        return when (b.valueType) {
            2 -> (b.value as f_2).a(otherValue as f_2) < 0
            1 -> (b.value as Version).compareTo(otherValue as Version) < 0
            5 -> (b.value as Int) < otherValue as Int
            7 -> (b.value as Float) < otherValue as Float
            else -> false
        }
    }

    fun matchesEqual(b: ViewGroupCounter, otherValue: Any): Boolean {
        return when (b.valueType) {
            // Type 0 always throws NullPointerException; types 3, 5, 7 and 8 compare with equals,
            // so an Int never equals a Float.
            0 -> throw NullPointerException()
            1 -> (b.value as Version).compareTo(otherValue as Version) == 0
            2 -> (b.value as f_2).a(otherValue as f_2) == 0
            3, 5, 7, 8 -> otherValue == b.value
            else -> false
        }
    }

    /**
     * Builds the Z0_2 instance only on the first call and stores it in the static Z0_2.g; later
     * calls return that same object.
     */
    fun getImageLoader(): Z0_2 {
        if (Z0_2.g == null) {
            val reflectionLoader = com.appodeal.ads.utils.reflection.a_2()
            val imageLoader = Z0_2(3, false)
            imageLoader.c = reflectionLoader
            imageLoader.d = listOf(
                "http", "https"
            )
            Z0_2.g = imageLoader
        }
        return Z0_2.g as Z0_2
    }

    fun getImpressionLevelData(responseInfo: ResponseInfo): ImpressionLevelData? {
        return try {
            logInternal(
                "CustomEventLoader",
                "response info: ${responseInfo.adapterResponses}"
            )
            // Responses mediated through this custom event class yield null without inspecting
            // adapter responses.
            if ("com.appodeal.ads.adapters.admobmediation.AppodealCustomEvent" != responseInfo.mediationAdapterClassName) {
                responseInfo.adapterResponses
                    .filter { it.adError != null }
                    .mapNotNull {
                        // Reads "appodeal_pf" from the JSON in each errored response's "parameter"
                        // credential; the last value found wins. For example, parameters giving
                        // 0.5 and then 1.2 produce a pricingAdRevenue of 1.2.
                        it.credentials.getString("parameter")?.let { s ->
                            AdapterHelper.toDouble(JSONObject(s).opt("appodeal_pf"))
                        }
                    }
                    .lastOrNull()
                    ?.let {
                        ImpressionLevelData(
                            pricingAdRevenue = it,
                            networkName = responseInfo.loadedAdapterResponseInfo?.adSourceName,
                        )
                    }
            } else {
                null
            }
        } catch (e: Exception) {
            // Any failure, such as malformed parameter JSON, is logged and reported as null rather
            // than thrown.
            Log.log(e)
            null
        }
    }

    fun linkifyTextViews(vararg textViews: TextView): HighlightLinkMovementMethod {
        // A single movement method instance is shared by every given view and returned to the
        // caller.
        val movementMethod = HighlightLinkMovementMethod()

        for (textView in textViews) {
            textView.movementMethod = movementMethod
            // Web URLs, emails, phone numbers and map addresses.
            Linkify.addLinks(textView, Linkify.ALL)
        }

        return movementMethod
    }

    fun evaluateOmidScript(view: WebView?, methodName: String, vararg methodArguments: Any?) {
        if (view != null) {
            val builder = StringBuilder(128)
            // The call is guarded so that it does nothing on pages where window.omidBridge is
            // undefined.
            builder.append("javascript: if(window.omidBridge!==undefined){omidBridge.")
                .append(methodName)
                .append("(")
            if (methodArguments.isNotEmpty()) {
                for (methodArgument in methodArguments) {
                    val argument = if (methodArgument == null) {
                        "\"\""
                    } else if (methodArgument is String) {
                        // Strings beginning with "{" are passed raw as JSON object literals; other
                        // strings become quoted JS strings, null becomes "", and other values use
                        // their string form.
                        methodArgument.toString().run {
                            if (startsWith("{")) {
                                this
                            } else {
                                // Escape so the value cannot break out of the JS string literal
                                "\"${replace("\\", "\\\\").replace("\"", "\\\"")}\""
                            }
                        }
                    } else {
                        methodArgument
                    }
                    builder.append(argument).append(",")
                }
                // Removes the trailing comma, so the arguments "a" and 5 produce
                // omidBridge.m("a",5) for a method m.
                builder.setLength(builder.length - 1)
            }
            builder.append(")}")
            val js = builder.toString()
            val handler: Handler? = view.handler
            // When the caller is off the WebView's looper, the script is posted there; with no
            // handler, as when the view is not attached, it loads on the current thread.
            if (handler != null && Looper.myLooper() != handler.looper) {
                handler.post(
                    DispatchTask(
                        view,
                        21,
                        js as Any,
                        false
                    )
                )
            } else {
                view.loadUrl(js)
            }
        } else {
            "The WebView is null for $methodName"
        }
    }

    /**
     * Logs at error level under the "OMIDLIB" tag, including the exception's stack trace.
     */
    fun logOmidError(str: String, e: JSONException) {
        android.util.Log.e(
            "OMIDLIB",
            str,
            e
        )
    }

    fun clearConsentActivity(consentError: ConsentManagerError?) {
        // c holds a Reference whose referent is cast to Activity; a referent that has been
        // collected is skipped.
        val activityReference: Reference<*>? = ConsentActivity.c
        if (activityReference != null) {
            val activity = activityReference.get() as Activity?
            activity?.finishAndRemoveTask()
        }
        ConsentActivity.c?.clear()
        ConsentActivity.c = null
        ConsentActivity.b_3?.clear()
        ConsentActivity.b_3 = null
        // The listener is told of the dismissal, with a null error or a given one, before it is
        // cleared, so it cannot be notified twice by this path.
        ConsentActivity.d_3?.onConsentFormDismissed(consentError)
        ConsentActivity.d_3 = null
        // Reset last, after all references are cleared.
        ConsentActivity.f.set(false)
    }

    fun requireNonNullArg(t: Any?, name: String) {
        if (t == null) {
            // The exception message is only the argument name.
            throw IllegalArgumentException(name)
        }
    }

    fun hasPermission(context: Context, str: String?): Boolean {
        io.sentry.config.a_2.q(context, "The application context is required.")
        // A result of 0 is PackageManager.PERMISSION_GRANTED; a null permission throws
        // NullPointerException through the !! operator.
        return context.checkPermission(
            str!!, Process.myPid(), Process.myUid()
        ) == 0
    }

    fun fillPreviewContent(view: NativeAdView) {
        // Runs only in the layout editor; at runtime the view is left untouched.
        if (view.isInEditMode) {
            (view.titleView as? TextView)?.let {
                if (it.text.isEmpty()) {
                    it.text = "Appodeal"
                }
            }
            (view.callToActionView as? Button)?.let {
                if (it.text.isEmpty()) {
                    it.text = "open"
                }
            }
            (view.descriptionView as? TextView)?.let {
                if (it.text.isEmpty()) {
                    it.text = "This is Appodeal demo ad."
                }
            }
            (view.ratingView as? RatingBar)?.let {
                // The rating is always set to 5, even if one is already present, unlike the text
                // fields, which are filled only when empty.
                it.stepSize = 0.1f
                it.rating = 5.0f
            }
            view.iconView?.setBackgroundResource(R.drawable.apd_icon_preview)
            view.mediaView?.setBackgroundResource(R.drawable.apd_media_preview)
            view.adAttributionView?.let {
                if (it.text.isEmpty()) {
                    it.text = "Ad"
                }
                if (it.background == null) {
                    it.setBackgroundColor(Color.RED)
                }
            }
            view.adChoiceView?.let {
                // Each call adds a new preview ImageView to the ad choice container.
                ImageView(view.context).apply {
                    setBackgroundResource(R.drawable.apd_ad_choice_preview)
                }.let(it::addView)
            }
        }
    }

    fun createDefaultHolder(): p_2 {
        return p_2()
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so such entries are dropped: {a=1, b=null}
     * becomes {a=1}. A null receiver returns null.
     */
    fun <K, V> Map<K, V>?.toConcurrentMap(): ConcurrentHashMap<K, V>? {
        return this?.let { oldMap ->
            ConcurrentHashMap<K, V>().apply {
                for (entry in oldMap) {
                    val key = entry.key
                    val value = entry.value
                    if (key != null && value != null) {
                        put(key, value)
                    }
                }
            }
        }
    }
}
