/*
 * Adapts one object to more than twenty listener, callback and factory interfaces, so one instance
 * can be passed wherever any of them is expected. Each override casts the stored target, and
 * usually its argument, to the type its call site stored, then forwards to a single static or
 * instance method. Only accept, invoke and onActivityResult read kind to choose a branch; every
 * other override ignores kind and assumes one target type, so a wrong pairing of target and kind
 * fails with ClassCastException when the callback fires, not at construction. The a method handles
 * a billing query result by queueing work for each returned item.
 */
package app.dispatch

import android.app.Activity
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompatSynthetic
import androidx.lifecycle.lifecycleScope
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat

import com.android.billingclient.api.SkuDetails
import billing.model.ErrorInfo
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded
import com.appodeal.ads.adapters.applovin.ApplovinNetwork
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.android.material.bottomsheet.BottomSheetDragHandleViewSynthetic
import com.google.android.material.navigation.NavigationViewSynthetic
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.RateLimiterClient
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.internal.firebase.inappmessaging.v1.CampaignProto
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import com.sylerel.medical.app.ads.adsnetworks.admob.InterstitialAdsHelperAdMob
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import com.vungle.ads.internal.Q_2

import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable
import io.bidmachine.media3.common.DeviceInfo
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.B_2
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.offline.DownloadManager
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher
import io.bidmachine.media3.exoplayer.source.DefaultMediaSourceFactory
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.utils.BMError
import io.sentry.f1_2

import kotlinx.coroutines.launch

import org.json.JSONException

import app.export.ExportImportDialogFragment
import app.log.AppExecutor
import app.log.Logger2

/**
 * Shared callback adapter; [kind] selects the behaviour of the callbacks
 * that several call sites route through this class.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    ProgramaticContextualTriggers.Listener,
    ActivityResultCallback<Any?>,
    InputConnectionCompat.OnCommitContentListener,
    OnUserEarnedRewardListener,
    AppLovinSdk.SdkInitializationListener,
    f1_2,
    SynchronizationGuard.CriticalSection<Any?>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    f3.a_2,
    f3.b,
    f3.c_2<Any?, Any?>,
    Continuation<Any?, Any?>,
    OnPaidEventListener,
    WebViewCompat.WebMessageListener,
    Q_2,
    OnSuccessListener<Any?>,
    Executable<Any?>,
    ListenerSet.Event<Any?>,
    Consumer<Any?>,
    RequirementsWatcher.Listener,
    ExtractorsFactory {

    /**
     * Response code 0 counts as success and any other code is only logged as a warning. On success
     * each entry of list is wrapped in a DispatchRunnable of kind 1 and handed to the AppExecutor
     * singleton; a null or empty list does nothing. The target is cast to BillingManager before
     * the code is checked, so a wrong target throws even on the error path.
     */
    fun a(result: ErrorInfo, list: ArrayList<*>?) {
        val repository = target as BillingManager
        if (result.responseCode == 0) {
            if (list != null && !list.isEmpty()) {
                for (details in list) {
                    // Each entry is cast on its own, so a non-SkuDetails element throws only after
                    // the earlier entries have already been queued.
                    AppExecutor.getInstance().execute(DispatchRunnable(repository, details as SkuDetails, 1))
                }
            }
        } else {
            // The whole result goes to the log message with kind 2; list is not read on this path.
            Logger2.warn("BillingRepository", PurchaseLogMessage(result, 2))
        }
    }

    /**
     * Kind 13 feeds a fetched campaign response to the analytics manager and 15 passes a Throwable
     * to RateLimiterClient.c. Any other kind takes the DRM branch, with an Exception as target and
     * the event dispatcher as obj.
     */
    override fun accept(obj: Any?) {
        when (kind) {
            13 -> (target as AnalyticsEventsManager).updateContextualTriggers(obj as FetchEligibleCampaignsResponse)
            15 -> RateLimiterClient.c(target as RateLimiterClient, obj as Throwable)
            else -> io.bidmachine.media3.exoplayer.drm.e.a(target as Exception, obj as DrmSessionEventListener.EventDispatcher)
        }
    }

    /**
     * Ignores kind; target must be an InAppMessageStreamManager and obj a ThickContent campaign.
     */
    override fun apply(obj: Any?): Any? =
        InAppMessageStreamManager.c(target as InAppMessageStreamManager, obj as CampaignProto.ThickContent)

    /**
     * Ignores kind and passes the definition together with the stored
     * RandomTrackSelection.Factory.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)

    /**
     * Here the target is a Format, not a factory, and the extractor array comes entirely from
     * DefaultMediaSourceFactory.a.
     */
    override fun createExtractors(): Array<Extractor> = DefaultMediaSourceFactory.a(target as Format)

    /**
     * The SynchronizationGuard critical section; its result is whatever cleanUp on the stored
     * EventStore returns. It is distinct from the one-argument execute further down, which serves
     * Executable.
     */
    override fun execute(): Any? = (target as EventStore).cleanUp()

    /**
     * Kind 24 pairs a DeviceInfo target and 25 a B_2 target, and every other kind a VideoSize
     * target. Each one is forwarded with the listener obj to a different static on B_2.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            24 -> B_2.d(target as DeviceInfo, obj as Player.Listener)
            25 -> B_2.h(target as B_2, obj as Player.Listener)
            else -> B_2.e(target as VideoSize, obj as Player.Listener)
        }
    }

    override fun onActivityResult(obj: Any?) {
        // kind 2 means target is a plain function that gets the raw result. Every other kind
        // treats target as an ExportImportDialogFragment.
        when (kind) {
            2 -> (target as (Any?) -> Unit).invoke(obj)
            else -> {
                val result = obj as ActivityResult
                val fragment = target as ExportImportDialogFragment
                // A cancelled or any other result does nothing at all, not even the error message.
                if (Activity.RESULT_OK == result.resultCode) {
                    // prepareImport runs before the Uri is checked, so it is called even when the
                    // error message is shown below.
                    fragment.prepareImport()
                    // Either the returned Intent or its data Uri may be null, and both cases end
                    // in the error branch.
                    val intent = result.data
                    var data: Uri? = null
                    if (intent != null) {
                        data = intent.data
                    }
                    if (data != null) {
                        // A running import is cancelled before a new one starts, so only the
                        // latest chosen Uri is imported and importJob holds the newest job.
                        val job = fragment.importJob
                        if (job != null) {
                            job.cancel()
                        }
                        // The job runs in the fragment's lifecycleScope, so it ends when that
                        // lifecycle is destroyed.
                        fragment.importJob = fragment.lifecycleScope.launch(
                            block = { fragment.import(data) }
                        )
                    } else {
                        // The message comes from a string resource id read through the fragment
                        // and is shown when RESULT_OK came back without a Uri.
                        val string = fragment.getString(2131886497)
                        fragment.showError(string)
                    }
                }
            }
        }
    }

    /**
     * Commit-content requests are forwarded with the stored View; the returned Boolean tells the
     * input connection whether the content was taken.
     */
    override fun onCommitContent(
        contentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean = InputConnectionCompatSynthetic.a(target as View, contentInfo, flags, opts)

    /**
     * Target must be an a3.e<String>; the trigger name is passed to the module's helper along with
     * it.
     */
    override fun onEventTrigger(params: String) =
        ProgrammaticContextualTriggerFlowableModule.a(target as a3.e<String>, params)

    /**
     * The view may be null and is passed on unchanged.
     */
    override fun onImpression(view: View?) = com.vungle.ads.B_2.a(target as com.vungle.ads.B_2, view)

    /**
     * Paid-event values go straight to the AdMob interstitial helper stored as target.
     */
    override fun onPaidEvent(value: AdValue) =
        InterstitialAdsHelperAdMob.handlePaidEvent(target as InterstitialAdsHelperAdMob, value)

    /**
     * Every posted message, main frame or not, goes to the bridge with its reply proxy. A
     * JSONException thrown while handling it propagates to the caller.
     */
    @Throws(JSONException::class)
    override fun onPostMessage(
        view: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy
    ) {
        (target as WebViewBridgeInterface).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy)
    }

    /**
     * notMetRequirements is passed to DownloadManager.b unchanged, along with the watcher.
     */
    override fun onRequirementsStateChanged(watcher: RequirementsWatcher, notMetRequirements: Int) =
        DownloadManager.b(target as DownloadManager, watcher, notMetRequirements)

    /**
     * The target is the Appodeal network-initialization listener, not an AppLovin object; it
     * receives the AppLovin configuration.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) =
        ApplovinNetwork.a(target as AdNetworkInitializationListener, configuration)

    /**
     * Only successes arrive here; this class implements no failure listener for the App Set ID
     * task.
     */
    override fun onSuccess(obj: Any?) =
        com.vungle.ads.internal.platform.b.b(target as com.vungle.ads.internal.platform.b, obj as AppSetIdInfo)

    /**
     * Reward grants are forwarded to the rewarded-video adapter, with the Appodeal callback stored
     * as target.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) =
        UnifiedAdmobRewarded.g(target as UnifiedRewardedCallback, rewardItem)

    /**
     * arguments may be null, and the returned Boolean reports whether the drag handle handled the
     * action.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        BottomSheetDragHandleViewSynthetic.a(target as BottomSheetDragHandleView, view, arguments)

    /**
     * Forwards to DisplayCallbacksImpl.g whatever kind holds.
     */
    override fun run() = DisplayCallbacksImpl.g(target as DisplayCallbacksImpl)

    /**
     * Target is a different Task from the one completing here, and both are passed on together.
     */
    override fun then(task: Task<Any?>): Any? = FirebaseRemoteConfig.d(target as Task<*>, task)

    /**
     * Unlike the parameterless overload, this passes the dispatcher itself rather than target,
     * along with the uri and response headers.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
        io.bidmachine.media3.extractor.g_2.a(this, uri, responseHeaders)

    /**
     * Needs a BMError target, and obj must be an AdProcessCallback.
     */
    override fun execute(obj: Any?) = io.bidmachine.l_2.a(target as BMError, obj as AdProcessCallback)

    /**
     * The canvas operation is forwarded with the NavigationView stored as target.
     */
    override fun run(canvas: Canvas) = NavigationViewSynthetic.a(target as NavigationView, canvas)
}
