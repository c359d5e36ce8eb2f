/*
 * Packs one deferred call into a Runnable. The primary constructor stores a numeric kind and three
 * untyped values, and run casts those values back to the parameter types of the chosen call before
 * making it. Most kinds forward the values to a static helper in a fixed order. Kinds 5 and 22
 * carry their own logic: kind 5 notifies and prunes a listener list, and kind 22 builds and shows
 * an alert dialog. Kind 16 also has its own constructor because its values are stored in swapped
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapter.async

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.webkit.ValueCallback
import androidx.appcompat.app.AlertDialog
import androidx.room.QueryInterceptorDatabase
import com.applovin.sdk.AppLovinPostbackListener
import com.appodeal.ads.networking.LoadingError
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.ads.AdRequest
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.sylerel.medical.app.ads.adsnetworks.admob.InterstitialAdsHelperAdMob
import com.sylerel.medical.app.ads.adsnetworks.admob.RewardedAdsHelperAdMob
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import io.bidmachine.AdsFormat
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAd
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAdPresentListener
import io.bidmachine.ads.networks.gam.InternalLoadListener
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.InitializeListener
import io.bidmachine.media3.common.util.Util
import io.bidmachine.media3.exoplayer.source.MediaSource
import java.io.File
import model.AdPayload
import ui.dialogs.DismissDialogListener

/**
 * Runs one of several deferred calls; [kind] selects the call and
 * [target], [first] and [second] are its arguments.
 */
class DispatchRunnable(
    val target: Any?,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * Fixes kind at 16 and stores the payload in first and the error in second, the reverse of the
     * parameter order; the kind 16 branch swaps them back when it calls.
     */
    constructor(
        loader: com.vungle.ads.internal.load.k_2?,
        error: Throwable?,
        payload: AdPayload?,
    ) : this(loader, 16, payload, error)

    /**
     * No type is checked before a cast, so a value of the wrong class throws ClassCastException.
     * The non-null casts in kinds 0, 5 and 22 also throw on null, while every other kind forwards
     * nulls untouched.
     */
    override public fun run() {
        when (this.kind) {
            0 -> {
                // The target's call must itself be a DelegatingCall; when first is a
                // CallbackContinuation, onFailure resumes that coroutine with the throwable held
                // in second.
                val call = (target as OkHttpBridge).call as DelegatingCall
                (first as Callback2).onFailure(call, second as Throwable)
            }
            // Kinds 1 and 2 pass the same database and SQL string and differ only in how the bind
            // arguments arrive: an array here, a List in kind 2.
            1 -> {
                QueryInterceptorLambdas.Q(
                    target as QueryInterceptorDatabase?,
                    first as String?,
                    second as Array<Any?>?
                )
            }
            2 -> {
                QueryInterceptorLambdas.a(
                    target as QueryInterceptorDatabase?,
                    first as String?,
                    second as List<Any?>?
                )
            }
            // Most kinds from here on pass target, first and second in stored order, so the slots
            // must be filled in the callee's parameter order.
            3 -> {
                com.applovin.impl.adview.a_2.n(
                    target as com.applovin.impl.adview.a_2?,
                    first as String?,
                    second as String?
                )
            }
            4 -> {
                com.applovin.impl.sdk.network.b.f(
                    target as com.applovin.impl.sdk.network.b?,
                    first as com.applovin.impl.sdk.network.d?,
                    second as AppLovinPostbackListener?
                )
            }
            5 -> {
                // The target and the listener list are cast to non-null types, so a missing one
                // fails here before any listener is notified.
                val initializer = target as com.appodeal.ads.adapters.bidmachine.c_2
                val listeners = first as List<com.appodeal.ads.adapters.bidmachine.b>
                val error = second as LoadingError?
                for (listener in listeners) {
                    // Each entry gets one outcome: onInitializationFinished when the initializer's
                    // c flag is set, otherwise onInitializationFailed with the error, which may be
                    // null.
                    if (initializer.c) {
                        listener.onInitializationFinished()
                        continue
                    }
                    listener.onInitializationFailed(error)
                }
                // The notification above runs outside this lock. Only the removal is synchronized
                // on the class object, and removeAll drops every entry of a equal to a notified
                // listener, duplicates included.
                synchronized(com.appodeal.ads.adapters.bidmachine.c_2::class.java) {
                    initializer.a.removeAll(listeners)
                }
            }
            // Kinds 6 to 9 hand a dispatcher and two event values to a static of that dispatcher's
            // own class, in stored order.
            6 -> {
                AudioRendererEventListener.EventDispatcher.d(
                    target as AudioRendererEventListener.EventDispatcher?,
                    first as Format?,
                    second as DecoderReuseEvaluation?
                )
            }
            7 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher?,
                    first as DrmSessionEventListener?,
                    second as Exception?
                )
            }
            8 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher?,
                    first as MediaSourceEventListener?,
                    second as MediaLoadData?
                )
            }
            9 -> {
                VideoRendererEventListener.EventDispatcher.i(
                    target as VideoRendererEventListener.EventDispatcher?,
                    first as Format?,
                    second as DecoderReuseEvaluation?
                )
            }
            // In kinds 10 and 11 the target slot holds the Context and the helper object travels
            // in first, matching the static loadAd parameter order.
            10 -> {
                InterstitialAdsHelperAdMob.loadAd(
                    target as Context?,
                    first as InterstitialAdsHelperAdMob?,
                    second as AdRequest?
                )
            }
            11 -> {
                RewardedAdsHelperAdMob.loadAd(
                    target as Context?,
                    first as RewardedAdsHelperAdMob?,
                    second as AdRequest?
                )
            }
            12 -> {
                LoadOperationState.b(
                    target as LoadOperationState?,
                    first as UnityAds.UnityAdsLoadError?,
                    second as String?
                )
            }
            // Here the target slot holds a listener, not an instance of the class whose static is
            // called.
            13 -> {
                SdkProperties.a(
                    target as IUnityAdsInitializationListener?,
                    first as UnityAds.UnityAdsInitializationError?,
                    second as String?
                )
            }
            14 -> {
                WebView.a(
                    target as WebView?,
                    first as String?,
                    second as ValueCallback<String>?
                )
            }
            15 -> {
                com.vungle.ads.internal.downloader.l_2.a(
                    target as com.vungle.ads.internal.downloader.l_2?,
                    first as com.vungle.ads.internal.downloader.n_2?,
                    second as com.vungle.ads.internal.downloader.i_2?
                )
            }
            // The values are read back swapped, second before first, which undoes the order the
            // secondary constructor stored them in.
            16 -> {
                com.vungle.ads.internal.load.j_2.a(
                    target as com.vungle.ads.internal.load.k_2?,
                    second as Throwable?,
                    first as AdPayload?
                )
            }
            // Unlike kind 16, this call takes the payload from first before the value in second.
            17 -> {
                com.vungle.ads.internal.load.j_2.b(
                    target as com.vungle.ads.internal.load.k_2?,
                    first as AdPayload?,
                    second as com.vungle.ads.internal.network.j_2?
                )
            }
            // All three slots must hold a File or null.
            18 -> {
                com.vungle.ads.internal.load.m_2.b(
                    target as File?,
                    first as File?,
                    second as File?
                )
            }
            19 -> {
                com.vungle.ads.internal.load.m_2.a(
                    target as com.vungle.ads.internal.downloader.d?,
                    first as com.vungle.ads.internal.downloader.n_2?,
                    second as File?
                )
            }
            20 -> {
                com.vungle.ads.internal.network.l_2.b(
                    target as com.vungle.ads.internal.network.l_2?,
                    first as String?,
                    second as String?
                )
            }
            // Here the String occupies the target slot and the s_2 instance travels in first.
            21 -> {
                com.vungle.ads.internal.util.s_2.a(
                    target as String?,
                    first as com.vungle.ads.internal.util.s_2?,
                    second as Function1<*, *>?
                )
            }
            22 -> {
                // All three casts are non-null, so a missing context, title or message throws
                // before any dialog is built.
                val context = target as Context
                val title = first as String
                val message = second as String
                // The positive button gets a resource id as its label and a DismissDialogListener
                // built with 0. The dialog is created and shown at once, so this kind must run on
                // the UI thread.
                val dialog: Dialog = AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(2131886116, DismissDialogListener(0)).create()
                dialog.show()
            }
            23 -> {
                io.bidmachine.g0_2.b(
                    target as Context?,
                    first as AnalyticsConfig?,
                    second as InitializeListener?
                )
            }
            // Like kind 16, the value in second is passed before the one in first.
            24 -> {
                io.bidmachine.ads.networks.gam.j_2.a(
                    target as io.bidmachine.ads.networks.gam.j_2?,
                    second as AdsFormat?,
                    first as io.bidmachine.ads.networks.gam.l_2?
                )
            }
            25 -> {
                InternalGAMAd.a(
                    target as InternalGAMAd?,
                    first as Context?,
                    second as InternalLoadListener?
                )
            }
            26 -> {
                InternalGAMFullscreenAd.c(
                    target as InternalGAMFullscreenAd?,
                    first as Activity?,
                    second as InternalGAMFullscreenAdPresentListener?
                )
            }
            // second is forwarded without a cast, so any object, null included, reaches Util.e.
            27 -> {
                Util.e(
                    target as SettableFuture<Any?>?,
                    first as Runnable?,
                    second
                )
            }
            28 -> {
                Util.d(
                    target as ListenableFuture<Any?>?,
                    first as SettableFuture<Any?>?,
                    second as AsyncFunction<Any?, Any?>?
                )
            }
            else -> {
                // Every kind outside 0 to 28, negative values included, lands here. An unknown
                // kind therefore fails only when its values are neither of these types nor null.
                io.bidmachine.media3.exoplayer.Q_2.a(
                    target as io.bidmachine.media3.exoplayer.Q_2?,
                    first as ImmutableList.Builder<MediaSource.MediaPeriodId>?,
                    second as MediaSource.MediaPeriodId?
                )
            }
        }
    }
}
