/*
 * Packs an owner and up to three arguments into one Runnable, so many unrelated deferred calls can
 * share a single class. run casts the slots back by kind and either does the work inline or
 * forwards to a static helper. The secondary constructors fix the kind and reorder their
 * parameters into the first, second and third slots, so where a value lands differs from its place
 * in the call. Kind 0 starts a billing purchase from cached product details, kinds 7 and 8 rename
 * the current thread first, 15 draws a view and releases a latch, and every kind above 15 requests
 * a PixelCopy.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d5
import com.applovin.impl.gc
import com.applovin.impl.la
import com.applovin.impl.ma
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.tb
import com.applovin.impl.v_2
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.E2_2
import com.appodeal.ads.M2_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.f2_2
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.utils.Log
import com.appodeal.ads.w0_2
import com.appodeal.ads.z2_2
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.vungle.ads.internal.downloader.n_2
import com.vungle.ads.internal.downloader.o_2
import com.vungle.ads.internal.util.y_2

import io.sentry.F_2
import io.sentry.ILogger
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.replay.p_2
import io.sentry.b1
import io.sentry.p1_2
import io.sentry.z_2

import java.io.File
import java.util.concurrent.CountDownLatch

import org.json.JSONException

import app.config.SearchUtils
import app.log.Logger2

/**
 * Runnable shared by several call sites; [kind] selects the action and the
 * meaning of the four stored arguments.
 */
class DeferredAction(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {

    /**
     * Kind 0 puts text in first, extra in second and the Activity in third, matching the casts in
     * run.
     */
    constructor(owner: BillingManager, text: String, payload: Activity, extra: String) :
        this(0, owner, text, extra, payload)

    /**
     * Kind 1 puts text in first and the ad view in second, which reverses their order in the
     * parameter list.
     */
    constructor(owner: d5, extra: com.applovin.impl.adview.a_2, payload: Activity, text: String) :
        this(1, owner, text, extra, payload)

    /**
     * Kind 6 stores payload in third, and run passes it to v_2.a ahead of the two strings.
     */
    constructor(owner: v_2, payload: v_2.b, text: String, extra: String) : this(6, owner, text, extra, payload)

    /**
     * Kind 7 accepts the f2_2 argument but never stores it; payload in third is read only when
     * loading throws.
     */
    constructor(owner: f1_2, text: ContextProvider, extra: AdUnitParams, payload: G3.c_2, unused: f2_2) :
        this(7, owner, text, extra, payload)

    /**
     * Kind 14 fixes second to z_2.a whatever the caller holds; the path text goes to first.
     */
    constructor(owner: EnvelopeFileObserverIntegration, payload: p1_2, text: String) :
        this(14, owner, text, z_2.a, payload)

    /**
     * Each branch casts the slots to the types its constructor or caller stored, so a mismatch
     * throws ClassCastException on whichever thread runs this.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val text = first as String
                val product = second as String
                val billing = owner as BillingManager
                val errorMessage = billing.errorMessage
                val activity = third as Activity
                // The SKU id in first is looked up in the local product-details table. A hit
                // starts the purchase and logs an analytics event with second and the id. A miss
                // logs a warning and posts an error message.
                try {
                    billing.database.skuDetailsDao().getSkuDetails(text)?.let { skuDetails ->
                        billing.launchBillingFlow(activity, skuDetails)
                        TrackerUtils.trackerEvent(activity.getString(2131886120), product, text)
                    } ?: run {
                        Logger2.warn("BillingRepository", ProcessingLogMessage(4))
                        errorMessage.postValue(activity.getString(2131886532))
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, the billing flow or tracking is logged and
                    // turned into a message on errorMessage; none is rethrown.
                    Logger2.error("BillingRepository", e, ProcessingLogMessage(5))
                    errorMessage.postValue(SearchUtils.getErrorMessage(e))
                }
                return
            }

            // The slots are passed in the order owner, second, third, first, not in slot order.
            1 -> {
                d5.c(owner as d5, second as com.applovin.impl.adview.a_2, third as Activity, first as String)
            }

            // Kind 2 has no secondary constructor, so callers must fill the primary slots in this
            // order themselves.
            2 -> {
                gc.R(
                    owner as AppLovinAdViewEventListener,
                    first as AppLovinAd,
                    second as AppLovinAdView,
                    third as AppLovinAdViewDisplayErrorCode
                )
            }

            3 -> {
                // second is passed without a cast, so any value, null included, is accepted.
                ma.b(owner as ma, first as la, second, third as List<*>)
            }

            4 -> {
                ImageViewUtils.d(
                    owner as com.applovin.impl.sdk.j_2,
                    first as String,
                    second as ImageView,
                    third as Uri
                )
            }

            // The call order is second, third, first again, not slot order.
            5 -> {
                tb.b(
                    owner as tb,
                    second as Context,
                    third as AppLovinFullscreenAdViewObserver,
                    first as ViewGroup
                )
            }

            6 -> {
                v_2.a(
                    owner as v_2,
                    third as v_2.b,
                    first as String,
                    second as String
                )
            }

            7 -> {
                val context = first as ContextProvider
                val params = second as AdUnitParams
                val loader = owner as f1_2
                try {
                    // The thread name is set before loading and not restored here, so the worker
                    // keeps it afterwards.
                    Thread.currentThread().name = "ApdAdObjectLoad"
                    loader.f.load(context, loader.g, params, loader.h)
                } catch (exception: Throwable) {
                    // The load callback is taken from the payload slot only on failure.
                    val loadCallback = (third as G3.c_2).c as E2_2
                    Log.log(exception)
                    // A JSONException maps to IncorrectAdunit; every other Throwable, Errors
                    // included, maps to InternalError.
                    val error = if (exception is JSONException) {
                        LoadingError.IncorrectAdunit
                    } else {
                        LoadingError.InternalError
                    }
                    loadCallback.a(error)
                }
            }

            8 -> {
                val loader = owner as M2_2
                // Like kind 7, this renames the running thread without restoring the name.
                Thread.currentThread().name = "ApdNotifyAdLoadFailed"
                loader.a.k(first as f2_2, second as f1_2)
            }

            9 -> {
                // Here owner holds a ContextProvider rather than the object the call belongs to.
                w0_2.a(
                    owner as ContextProvider,
                    first as f2_2,
                    second as z2_2,
                    third as AdNetworkInitializationListener
                )
            }

            10 -> {
                // This is the exoplayer2 event dispatcher; kind 13 repeats the same shape for the
                // media3 types, which are separate classes and need their own branch.
                MediaSourceEventListener.EventDispatcher.d(
                    owner as MediaSourceEventListener.EventDispatcher,
                    first as MediaSourceEventListener,
                    second as MediaSource.MediaPeriodId,
                    third as MediaLoadData
                )
            }

            11 -> {
                // owner holds a File here, and the load object comes second in the call.
                com.vungle.ads.internal.load.e.a(
                    owner as File,
                    first as com.vungle.ads.internal.load.e,
                    second as n_2,
                    third as com.vungle.ads.internal.load.i_2
                )
            }

            12 -> {
                com.vungle.ads.internal.load.n_2.a(
                    owner as com.vungle.ads.internal.load.l_2,
                    first as y_2,
                    second as o_2,
                    third as com.vungle.ads.internal.executor.m_2
                )
            }

            13 -> {
                val dispatcher =
                    owner as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher
                val listener = first as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener
                val periodId =
                    second as io.bidmachine.media3.exoplayer.source.MediaSource.MediaPeriodId
                val loadData =
                    third as io.bidmachine.media3.exoplayer.source.MediaLoadData
                io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.e(
                    dispatcher, listener, periodId, loadData
                )
            }

            14 -> {
                val integration = owner as EnvelopeFileObserverIntegration
                val hub = second as F_2
                val options = third as p1_2
                val path = first as String
                // d is read while holding integration.f's monitor, so other code that changes d
                // under the same lock cannot slip between the check and the call.
                synchronized(integration.f) {
                    if (!integration.d) {
                        integration.f(hub, options, path)
                    }
                }
            }

            15 -> {
                val view = owner as View
                val canvas = first as Canvas
                val logger = second as ILogger
                val latch = third as CountDownLatch
                try {
                    // The latch is released in finally, so a waiting thread wakes whether drawing
                    // succeeds or throws; a failure is only logged.
                    view.draw(canvas)
                } catch (e: Throwable) {
                    logger.log(b1.ERROR, "Taking screenshot failed (view.draw).", e)
                } finally {
                    latch.countDown()
                }
            }

            else -> {
                // Every kind other than 0 to 15 lands here. recorder.n is set to false before the
                // request, and the copy result arrives later through the n_2 callback on
                // recorder.d.c, not inside this method.
                val window = first as Window
                val view = third as View
                val recorder = owner as p_2
                val bitmap = second as Bitmap
                try {
                    recorder.n.set(false)
                    PixelCopy.request(
                        window,
                        bitmap,
                        io.sentry.android.replay.n_2(recorder, bitmap, view),
                        recorder.d.c as Handler
                    )
                } catch (exception: Throwable) {
                    recorder.c.logger.log(b1.WARNING, "Failed to capture replay recording", exception)
                    // The bitmap is recycled only when the request itself throws; otherwise it is
                    // left to the n_2 callback, which was given the same bitmap.
                    bitmap.recycle()
                }
            }
        }
    }
}
