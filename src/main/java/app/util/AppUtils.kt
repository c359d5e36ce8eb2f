/*
 * A companion object holds stateless helpers, and an abstract contract declares configure, load
 * and init for subclasses. The helpers convert between sRGB and linear colour and blend colours,
 * map auction results and errors to SDK value types, and send events through a JavaScript bridge.
 * Others throw when an ad session object or an argument fails a precondition, or walk a view tree
 * to find a gesture target or build a view-hierarchy node. They call each other: blendColors uses
 * toLinear and toSrgb, findGestureTarget uses getResourceName, ensureStarted uses
 * ensureNotFinished, and hasEmptyArgs uses fireInternalError. The mutable mode field is the only
 * shared state.
 */
package app.util

import app.ui.JsBridge
import adsession.AdSessionType
import adsession.FormErrorMapper

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.view.ScrollingView

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.network.HttpError
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.revenue.RevenuePrecision
import com.appodeal.ads.utils.Log

import io.bidmachine.models.AuctionResult
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions

import java.util.LinkedList

import kotlin.math.pow

import org.zaldetra.sdk.logs.analytic.AdValue
import org.zaldetra.sdk.logs.analytic.Precision

import billing.model.TypedHolder
import callbacks.RewardedAdListener
import request.AdRequest

abstract class AppUtils {

    companion object {
        @JvmField
        var mode = 2

        /**
         * Standard sRGB decoding of one channel in the 0..1 range. Below the knee it is linear;
         * above it the 2.4 power curve applies. The knee 0.04045 / 12.92 ≈ 0.0031308 matches the
         * threshold in toSrgb, so the two functions invert each other.
         */
        fun toLinear(srgb: Float): Float {
            return if (srgb <= 0.04045f) {
                srgb / 12.92f
            } else {
                ((srgb + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        fun toSrgb(c: Float): Float {
            if (c <= 0.0031308f) {
                return c * 12.92f
            }
            // The exponent is 1/2.4 in float precision, which undoes the power in toLinear. For
            // example, 0.5 maps to 0.5^(1/2.4) × 1.055 − 0.055 ≈ 0.735.
            return (c.toDouble().pow(0.4166666567325592) * 1.055f - 0.055f).toFloat()
        }

        fun toImpressionLevelData(auctionResult: AuctionResult?): ImpressionLevelData? {
            // A null auctionResult yields null without entering the let block. Any exception while
            // building, such as a non-String value under the id key failing the cast, is logged
            // and also yields null.
            return try {
                auctionResult?.let {
                    ImpressionLevelData(
                        adUnitId = it.networkParams["appodeal_id"] as String?,
                        revenue = it.price / 1000.0,
                        currency = "USD",
                        revenuePrecision = RevenuePrecision.Exact,
                        demandSource = it.demandSource,
                    )
                }
            } catch (e: Exception) {
                Log.log(e)
                null
            }
        }

        /**
         * Declared inside the companion, so Kotlin callers must import it as a member extension.
         * Only the listed HttpError subtypes get matching codes. Any other Throwable, including an
         * unlisted HttpError, becomes InternalError.
         */
        fun Throwable.toLoadingError(): LoadingError {
            return when (this) {
                is HttpError.AdapterNotFound -> LoadingError.AdapterNotFound
                is HttpError.AdTypeNotSupportedInAdapter -> LoadingError.AdTypeNotSupportedInAdapter
                is HttpError.Canceled -> LoadingError.Canceled
                is HttpError.ConnectionError -> LoadingError.ConnectionError
                is HttpError.IncorrectAdUnit -> LoadingError.IncorrectAdunit
                is HttpError.IncorrectCreative -> LoadingError.IncorrectCreative
                is HttpError.InvalidAssets -> LoadingError.InvalidAssets
                is HttpError.NoFill -> LoadingError.NoFill
                is HttpError.RequestError -> LoadingError.RequestError
                is HttpError.RequestVerificationFailed -> LoadingError.RequestVerificationFailed
                is HttpError.SdkVersionNotSupported -> LoadingError.SdkVersionNotSupported
                is HttpError.ServerError -> LoadingError.ServerError
                is HttpError.ShowFailed -> LoadingError.ShowFailed
                is HttpError.TimeoutError -> LoadingError.TimeoutError
                else -> LoadingError.InternalError
            }
        }

        /**
         * Accepts only codes 1 to 7 and returns the matching system property key. Any other value
         * throws NullPointerException, so callers must stay within that range.
         */
        fun getDebugPropertyName(value: Int): String {
            return when (value) {
                1 -> "debug.appodeal.sdk.postbid"
                2 -> "debug.appodeal.sdk.testmode"
                3 -> "debug.appodeal.sdk.url"
                4 -> "debug.appodeal.sdk.log"
                5 -> "debug.appodeal.sdk.loglevel"
                6 -> "debug.appodeal.sdk.testactivity"
                7 -> "debug.appodeal.sdk.networks"
                else -> throw NullPointerException()
            }
        }

        /**
         * Truncates to at most maxLength characters and then appends an ellipsis, so the result is
         * one character longer than the cut.
         */
        fun ellipsize(maxLength: Int, input: String): String {
            if (input.length <= maxLength) {
                return input
            }
            val lastResult = input.substring(0, maxLength)
            // If the cut falls exactly before a space, or the kept part has no space after index
            // 0, the hard cut is kept. Otherwise the text is trimmed back to the last space. For
            // example, maxLength 10 on "hello wonderful world" keeps "hello wond", finds the space
            // at 5, and returns "hello…".
            if (input[maxLength] == ' ' || lastResult.lastIndexOf(" ") <= 0) {
                return lastResult + "…"
            }
            return input.substring(0, lastResult.lastIndexOf(" ")) + "…"
        }

        /**
         * A null bridge makes this a no-op through the safe call.
         */
        fun fireInternalError(bridge: JsBridge?) {
            bridge?.evaluate("nativeStorage.fireErrorEvent('internal error');")
        }

        fun fireNativeEvent(
            bridge: JsBridge?,
            function: String?,
            arg: String?,
            arg2: String?,
        ) {
            // Arguments are concatenated into a JavaScript call with double quotes. For example,
            // function "setValue", arg "a" and arg2 "b" produce nativeStorage.setValue("a", "b");.
            // Null values are rendered as the text null by string concatenation.
            bridge?.evaluate(
                "nativeStorage." + function + "(\"" + arg + "\", \"" + arg2 + "\");",
            )
        }

        /**
         * The started check runs before the finished check, so a session that was never started
         * reports "not started" even if it is also marked finished.
         */
        fun ensureStarted(adSession: FormErrorMapper) {
            if (!adSession.started) {
                throw IllegalStateException("AdSession is not started")
            }
            ensureNotFinished(adSession)
        }

        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        fun logOmidError(message: String?, exception: Exception?) {
            android.util.Log.e("OMIDLIB", message, exception)
        }

        /**
         * Throws for both null and zero-length strings, using the given text as the exception
         * message.
         */
        fun checkNotEmpty(value: String?, lazyMessage: String?) {
            if (value.isNullOrEmpty()) {
                throw IllegalArgumentException(lazyMessage)
            }
        }

        /**
         * Returns true after firing the internal error event when the bridge is missing, finished
         * or has no context, or when any argument is null or empty. With a valid bridge and no
         * varargs it returns false. When js is null, the fireInternalError call does nothing.
         */
        fun hasEmptyArgs(js: JsBridge?, vararg args: String?): Boolean {
            if (js == null || js.isFinished || js.context == null) {
                fireInternalError(js)
                return true
            }
            for (arg in args) {
                if (arg.isNullOrEmpty()) {
                    fireInternalError(js)
                    return true
                }
            }
            return false
        }

        fun buildCoroutineTrace(methodName: String, exception: Exception): StackTraceElement {
            // Reads only the top frame of the exception. The frame it builds has class
            // "_COROUTINE." plus methodName and method "_", and it reuses that frame's file name
            // and line number.
            val element = exception.stackTrace[0]
            return StackTraceElement(
                "_COROUTINE.$methodName",
                "_",
                element.fileName,
                element.lineNumber,
            )
        }

        fun Double?.cpmToUsd(): AdValue {
            // A null value counts as 0.0. The value is divided by 1000, so 1500.0 becomes 1.5 USD,
            // labelled with estimated precision.
            val usd = (this ?: 0.0) / 1000.0
            return AdValue(usd, "USD", Precision.Estimated)
        }

        fun ensureNotFinished(adSession: FormErrorMapper) {
            if (adSession.finished) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        fun ensureNativeImpression(adSession: FormErrorMapper) {
            // Passes only when the session's context type is NATIVE; every other type throws.
            if (AdSessionType.NATIVE != adSession.context.type) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }

        fun blendColors(x: Float, sourceColor: Int, targetColor: Int): Int {
            // Equal colours return at once and skip the float round trip, which could otherwise
            // shift a channel by rounding.
            if (sourceColor == targetColor) {
                return sourceColor
            }

            // Channels are unpacked as ARGB. Alpha stays linear, while the colour channels are
            // decoded to linear light before interpolating.
            val sa = (sourceColor shr 24 and 0xff) / 255.0f
            val sr = toLinear((sourceColor shr 16 and 0xff) / 255.0f)
            val sg = toLinear((sourceColor shr 8 and 0xff) / 255.0f)
            val sb = toLinear((sourceColor and 0xff) / 255.0f)

            val er = toLinear((targetColor shr 16 and 0xff) / 255.0f)
            val eg = toLinear((targetColor shr 8 and 0xff) / 255.0f)
            val eb = toLinear((targetColor and 0xff) / 255.0f)
            val a = sa + (((targetColor shr 24 and 0xff) / 255.0f) - sa) * x
            val r = sr + (er - sr) * x
            val g = sg + (eg - sg) * x
            val b = sb + (eb - sb) * x
            // Channels are packed back after sRGB encoding. For example, blending opaque black
            // into opaque white at x = 0.5 gives 0xFFBCBCBC, because linear 0.5 encodes to about
            // 0.735 × 255 ≈ 188.
            return (Math.round(a * 255.0f) shl 24) or
                (Math.round(toSrgb(r) * 255.0f) shl 16) or
                (Math.round(toSrgb(g) * 255.0f) shl 8) or
                Math.round(toSrgb(b) * 255.0f)
        }

        // iterate children breadth-first
        fun findGestureTarget(
            options: SentryAndroidOptions,
            decorView: View,
            x: Float,
            y: Float,
            targetType: io.sentry.internal.gestures.a_2,
        ): io.sentry.internal.gestures.b? {
            // The queue is seeded with the root view, and each polled ViewGroup appends all its
            // children.
            val queue = LinkedList<View>()
            queue.add(decorView)

            var maybeTarget: io.sentry.internal.gestures.b? = null

            while (queue.size > 0) {
                val v = queue.poll()
                // Each polled view is passed with a "view is required" message to a helper before
                // use.
                io.sentry.config.a_2.q(v, "view is required")

                if (v is ViewGroup) {
                    for (i in 0 until v.getChildCount()) {
                        val nextView = v.getChildAt(i)
                        queue.add(nextView)
                    }
                }

                // The hit test runs once per configured locator, and each pass writes the view's
                // screen position into the array held by that locator.
                for (locator in options.getGestureTargetLocators()) {
                    val coordinates = locator.b

                    v.getLocationOnScreen(coordinates)
                    val viewX0 = coordinates[0]
                    val viewY0 = coordinates[1]
                    val viewX1 = coordinates[0] + v.width
                    val viewY1 = coordinates[1] + v.height

                    // Bounds are inclusive, so a touch exactly on the right or bottom edge still
                    // counts as inside the view.
                    val notClickedOnView =
                        x < viewX0 ||
                            x > viewX1 ||
                            y < viewY0 ||
                            y > viewY1
                    if (notClickedOnView) {
                        continue
                    }

                    // A clickable candidate must be clickable and visible. A scrollable candidate
                    // must be visible and one of the listed scrolling types, combined with the
                    // locator flag as the expression groups it. getResourceName throwing
                    // NotFoundException drops the candidate, so views without a resolvable id
                    // never become targets.
                    val newTarget: io.sentry.internal.gestures.b? =
                        if (targetType == io.sentry.internal.gestures.a_2.CLICKABLE && v.isClickable && (v.visibility == View.VISIBLE)) {
                            try {
                                val resourceName = getResourceName(v)
                                io.sentry.internal.gestures.b(v, io.sentry.config.a_2.l(v), resourceName)
                            } catch (ignore: Resources.NotFoundException) {
                                null
                            }
                        } else if (targetType == io.sentry.internal.gestures.a_2.SCROLLABLE &&
                            (
                                locator.a &&
                                    ScrollingView::class.java.isAssignableFrom(v.javaClass) ||
                                    AbsListView::class.java.isAssignableFrom(v.javaClass) ||
                                    ScrollView::class.java.isAssignableFrom(v.javaClass)
                                ) &&
                            v.visibility == View.VISIBLE
                        ) {
                            try {
                                val resourceName = getResourceName(v)
                                io.sentry.internal.gestures.b(v, io.sentry.config.a_2.l(v), resourceName)
                            } catch (ignore: Resources.NotFoundException) {
                                null
                            }
                        } else {
                            null
                        }

                    // For clickable searches the last hit in breadth-first order wins, which
                    // favours deeper or later views. A scrollable search instead returns the first
                    // hit at once.
                    if (newTarget != null) {
                        if (targetType == io.sentry.internal.gestures.a_2.CLICKABLE) {
                            maybeTarget = newTarget
                        } else {
                            return newTarget
                        }
                    }
                }
            }

            return maybeTarget
        }

        fun createViewNode(
            view: View,
            parent: io.sentry.android.replay.viewhierarchy.d?,
            distance: Int,
            options: io.sentry.p1_2,
        ): io.sentry.android.replay.viewhierarchy.d {
            // Unless the view is attached and its window is visible, shown stays false and
            // globalRect stays null.
            var shown = false
            var globalRect: Rect? = null
            if (view.isAttachedToWindow && view.windowVisibility == View.VISIBLE) {
                // walk up the hierarchy: the view counts as shown only if it and every
                // ancestor view is visible and not fully transparent
                var innerView: View? = view
                var invisible = false
                while (innerView != null) {
                    val transitionAlpha =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            innerView.transitionAlpha
                        } else {
                            1f
                        }
                    if (innerView.alpha <= 0f || transitionAlpha <= 0f || innerView.visibility != View.VISIBLE) {
                        invisible = true
                        break
                    } else if (innerView.parent is View) {
                        innerView = innerView.parent as View
                    } else {
                        break
                    }
                }
                if (!invisible) {
                    globalRect = Rect()
                    // Even when the view and all its ancestors are visible, shown is true only if
                    // getGlobalVisibleRect reports some part of the view on screen. The rectangle
                    // it fills is passed to the node.
                    shown = view.getGlobalVisibleRect(globalRect, Point())
                }
            }

            val x = view.x
            val y = view.y
            val width = view.width
            val height = view.height

            // elevation is accumulated from the parent node
            val elevation = (parent?.c ?: 0f) + view.elevation
            // Which node type is built depends on the view class and on flags read from the
            // options. TextViews and ImageViews get dedicated nodes only when the matching flag is
            // set.
            return if (view is TextView && options.experimental.a.c) {
                io.sentry.android.replay.viewhierarchy.c_2(
                    view.layout,
                    view.currentTextColor or -0x1000000, // force alpha to be full
                    view.getTotalPaddingLeft(),
                    view.getTotalPaddingTop(),
                    x,
                    y,
                    width,
                    height,
                    elevation,
                    distance,
                    parent,
                    shown,
                    shown,
                    globalRect,
                )
            } else if (view is ImageView && options.experimental.a.d) {
                // The image flag is false whenever the view is not shown, has no drawable, or
                // holds an inset, colour, vector or gradient drawable.
                val imageIsValid =
                    if (shown) {
                        val drawable = view.drawable
                        val supportedDrawable =
                            drawable != null &&
                                drawable !is InsetDrawable &&
                                drawable !is ColorDrawable &&
                                drawable !is VectorDrawable &&
                                drawable !is GradientDrawable
                        // a bitmap must not be recycled and must be larger than 10px in both
                        // dimensions; other supported drawables are accepted as they are
                        if (supportedDrawable) {
                            if (drawable is BitmapDrawable) {
                                val bitmap = drawable.bitmap
                                !bitmap.isRecycled && bitmap.height > 10 && bitmap.width > 10
                            } else {
                                true
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }

                io.sentry.android.replay.viewhierarchy.b(width, height, elevation, parent, imageIsValid, globalRect)
            } else {
                io.sentry.android.replay.viewhierarchy.a_2(
                    width,
                    height,
                    elevation,
                    parent,
                    if (shown && options.experimental.a.e.contains(view.javaClass.canonicalName)) {
                        true
                    } else {
                        false
                    },
                    globalRect,
                )
            }
        }

        @Throws(Resources.NotFoundException::class)
        fun getResourceName(view: View): String {
            val id = view.getId()
            // no id, or an id without package bits (e.g. generated at runtime)
            if (id == View.NO_ID || (id and 0xff000000.toInt()) == 0 && (id and 0x00ffffff) != 0) {
                throw Resources.NotFoundException()
            }

            val resources = view.getContext().getResources()
            // The entry name is looked up only when resources are available; otherwise the empty
            // string is returned instead of throwing.
            if (resources != null) {
                return resources.getResourceEntryName(id)
            }
            return ""
        }

        fun logTypeMismatch(
            expectedType: Class<*>,
            hint: Any?,
            logger: ILogger,
        ) {
            // Logs at DEBUG as "<actual> is not <expected>", using the hint's canonical class
            // name, or the literal "Hint" when the hint is null.
            logger.log(
                SentryLevel.DEBUG,
                "%s is not %s",
                if (hint != null) {
                    hint.javaClass.canonicalName
                } else {
                    "Hint"
                },
                expectedType.canonicalName,
            )
        }
    }
    /**
     * Subclasses define how the given config file name is applied.
     */
    abstract fun configure(configFile: String)
    abstract fun load(
        context: Context,
        request: AdRequest,
        rewardedListener: RewardedAdListener,
        errorHolder: TypedHolder
    )

    /**
     * Takes the same context, request, listener and error holder as load, plus an SDK key string.
     */
    abstract fun init(
        context: Context,
        sdkKey: String,
        request: AdRequest,
        rewardedListener: RewardedAdListener,
        errorHolder: TypedHolder
    )

}
