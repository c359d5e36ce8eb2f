/*
 * Runs one of many unrelated actions on a single captured object, with the integer kind picking
 * both the cast applied to target and the action, so one Runnable type serves many posting sites.
 * run reads kind once and casts target to the type that branch expects, and a target of any other
 * type makes the cast throw ClassCastException. Several branches rename the current thread before
 * working, and that name stays after run returns because nothing restores it. The drawer branch
 * asks the drawer to close before any scroll, and the billing branch sleeps on whichever thread
 * runs it.
 */
package app.drawer

import android.app.Activity
import android.view.WindowManager
import app.dispatch.BillingManager
import app.dispatch2.EventSource
import app.dispatch2.ListenerHolder
import app.tasks.TaskRunnable
import androidx.constraintlayout.helper.widget.Carousel
import androidx.room.InvalidationTracker
import callbacks.CallbackDispatcher
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appodeal.ads.E2_2
import com.appodeal.ads.M2_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.f1_2
import com.appodeal.ads.g1_2
import com.appodeal.ads.h0_2
import com.appodeal.ads.modules.common.internal.LogConstants
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.p3_2
import com.appodeal.ads.q2_2
import com.appodeal.ads.t_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.j_2
import com.appodeal.ads.v2_2
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException

/** Shared runnable whose action on [target] is chosen by [kind]. */
class DrawerActionRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 through 28 each have their own branch; any other value, negative ones included,
        // falls to else and treats target as an IUnityAdsInitializationListener.
        when (kind) {
            0 -> {
                val sliderView = target as MaterialDrawerSliderView
                // A slider with no drawer layout skips the close and goes straight to the scroll
                // check.
                if (sliderView.drawerLayout != null) {
                    sliderView.drawerLayout!!.closeDrawers()
                }

                // Scrolls back to the top only while scrollToTopAfterClick is set, after the drawer is
                // asked to close.
                if (sliderView.scrollToTopAfterClick) {
                    sliderView.recyclerView.smoothScrollToPosition(0)
                }
            }
            1 -> {
                val manager = target as BillingManager
                try {
                    // This blocks the running thread for the full delay; an interrupt cuts the
                    // wait short and is only printed, and the doubling and reconnect still happen.
                    TimeUnit.MILLISECONDS.sleep(manager.retryDelayMs)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // back off before the next attempt
                manager.retryDelayMs *= 2
                // Doubling happens before connect, so each later run on the same manager waits
                // twice as long as the one before, e.g. 1000 ms, then 2000, then 4000.
                manager.connect()
            }
            2 -> {
                val listener = (target as ListenerHolder).listener
                val source = listener.source
                // The listener's source must be an EventSource; the new task of kind 21 wraps the
                // listener and is posted there rather than run on this thread.
                val task = TaskRunnable(listener, 21)
                (source as EventSource).post(task)
            }
            3 -> (target as Carousel).refresh()
            4 -> (target as InvalidationTracker).refreshVersionsAsync()
            // Kinds 5 to 9, 20, 21 and 24 to 28 only hand target to a static library method after
            // the cast and add no logic of their own.
            5 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            6 -> com.applovin.exoplayer2.ui.b.b(target as com.applovin.exoplayer2.ui.b)
            7 -> MessagingServiceImpl.c(target as AppLovinCommunicatorMessage)
            8 -> MaxNativeAdView.c(target as MaxNativeAdView)
            9 -> MaxAdPlacer.c(target as MaxAdPlacer)
            10 -> {
                val activity: Activity = target as VideoPlayerActivity
                // The keep-screen-on flag is cleared before finish so the window stops holding the
                // screen awake while the activity closes.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.finish()
            }
            11 -> (target as com.appodeal.ads.adapters.iab.utils.b).a()
            12 -> {
                val renderer = target as h0_2
                // The thread name is set first so anything this branch logs or throws carries it;
                // kinds 13 to 17 and 19 follow the same pattern.
                Thread.currentThread().name = "ApdViewRendererDestroy"
                renderer.b_3 = WeakReference(null)
                renderer.k.clear()
            }
            13 -> {
                val adObject = target as f1_2
                Thread.currentThread().name = "ApdAdObjectDestroy"
                adObject.i()
            }
            14 -> {
                val loader = target as E2_2
                try {
                    Thread.currentThread().name = "ApdAdObjectLoader"
                    loader.c.b(com.appodeal.ads.context.h_2.b, loader.b, CallbackDispatcher(loader, 26))
                } catch (e: Throwable) {
                    Log.log(e)
                    // Any Throwable here, errors included, is logged and turned into a load
                    // failure: a JSONException maps to IncorrectAdunit, anything else to
                    // InternalError.
                    loader.a(if (e is JSONException) LoadingError.IncorrectAdunit else LoadingError.InternalError)
                }
            }
            15 -> {
                val clickRequest = target as q2_2
                Thread.currentThread().name = "ApdClickRequestFail"
                val trackListener = clickRequest.c as UnifiedAdCallbackClickTrackListener?
                trackListener?.onTrackError()
            }
            16 -> {
                val networkRequest = target as v2_2
                Thread.currentThread().name = "ApdDebugNetwork"
                val debugNetwork = t_2.f()
                val adType: AdType = networkRequest.c.f
                debugNetwork.a().launch(
                    block = g1_2(debugNetwork, adType, null) as suspend CoroutineScope.() -> Unit
                )
            }
            17 -> {
                val reloader = target as M2_2
                try {
                    Thread.currentThread().name = "ApdReloadAdAfterFailed"
                    val lastRequest = reloader.a().t()
                    if (lastRequest == null || lastRequest.d()) {
                        reloader.a().p(com.appodeal.ads.context.h_2.b.a.applicationContext)
                    }
                    val controller = reloader.a()
                    val delay: Float
                    val multiplier: Float
                    // Both branches start from y; only the multiplier differs, w when u() is above
                    // zero and x otherwise.
                    if (controller.u() > 0.0) {
                        delay = controller.y.toFloat()
                        multiplier = controller.w.toFloat()
                    } else {
                        delay = controller.y.toFloat()
                        multiplier = controller.x.toFloat()
                    }
                    // The product is truncated to Int and then capped at 100000, e.g. y of 40000
                    // with a multiplier of 3.0 gives 120000, which is stored as 100000.
                    controller.y = (delay * multiplier).toInt()
                    if (controller.y >= 100000) {
                        controller.y = 100000
                    }
                } catch (e: Exception) {
                    // A failure is only logged; no retry or error callback follows.
                    Log.log(e)
                }
            }
            18 -> (target as j_2).d()
            19 -> {
                val nativeAd = target as p3_2
                Thread.currentThread().name = "ApdNotifyNativeAdLoaded"
                Log.log("Native", LogConstants.EVENT_NOTIFY_LOADED, Log.LogLevel.verbose)
                // The callbacks field may be null, in which case only the log line is written.
                val callbacks = nativeAd.e
                callbacks?.onNativeLoaded()
            }
            20 -> DefaultAnalyticsCollector.e0(target as DefaultAnalyticsCollector)
            21 -> SsMediaSource.a(target as SsMediaSource)
            22 -> (target as CarouselLayoutManager).requestLayout()
            23 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            24 -> UnityAdsImplementation.a(target as IUnityAdsTokenListener)
            25 -> BiddingBaseManager.c(target as BiddingBaseManager)
            26 -> ShowOperationState.a(target as ShowOperationState)
            27 -> BannerView.a(target as BannerView)
            28 -> ScarBannerContainer.a(target as ScarBannerContainer)
            else -> (target as IUnityAdsInitializationListener).onInitializationComplete()
        }
    }
}
