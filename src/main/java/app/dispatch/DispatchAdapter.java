/*
 * Packs one target object, one argument and a kind number into a single object that can act as
 * many different single-method callbacks from billing, ads, consent, ExoPlayer, Google Play tasks
 * and Firebase Remote Config. Each callback method casts target and arg to the types its call
 * needs and passes them, together with the callback's own parameter, to one static method
 * elsewhere. The kind number matters only where one interface method serves several calls: create,
 * the one-argument invoke and then. The other methods ignore it. All three fields are final and
 * set in the constructor, so each instance stays bound to one call. Types that don't match the
 * callback that fires only fail at that moment, with a ClassCastException.
 */
package app.dispatch;

import android.app.Activity;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import app.log.AppExecutor;
import app.log.Logger2;

import billing.model.ErrorInfo;

import com.android.billingclient.api.Purchase;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.impl.tl;
import com.appodeal.consent.ConsentForm;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.appodeal.consent.OnConsentFormLoadSuccessListener;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.sylerel.medical.app.ads.adsnetworks.admob.RewardedAdsHelperAdMob;
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper;

import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.text.CueGroup;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

/**
 * Shared callback adapter; {@code kind} selects which call the callback forwards to.
 */
public final class DispatchAdapter implements CallbackToFutureAdapter.Resolver, Function, OnConsentFormLoadSuccessListener,
        ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, Continuation,
        OnUserEarnedRewardListener, io.bidmachine.media3.common.util.ListenerSet.Event,
        io.bidmachine.media3.common.util.ListenerSet.IterationFinishedEvent {
    /**
     * Picks the branch inside the shared methods. Values the code handles are 14 in create, 16 in
     * then, and 4 to 13 or 19 to 28 in the one-argument invoke. Any other value falls to the
     * default branch of whichever of those methods is called.
     */
    public final int kind;
    /**
     * First value passed on. Its type depends on the callback: a BillingManager, an EventTime, an
     * Activity, a String and so on.
     */
    public final Object target;
    /**
     * Second value passed on, cast the same way as target. Nothing here checks it for null.
     */
    public final Object arg;

    /**
     * Parameters arrive as target, arg, kind, which is not the order the fields are declared in.
     * Callers must pass them in this order.
     */
    public DispatchAdapter(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Not part of any implemented interface, so it runs only when called directly. Zero means
     * success, and the purchase held in arg is queued on AppExecutor as a DispatchRunnable of kind
     * 2. Any other code, for example 7 or a negative one, takes the failure path instead.
     */
    public void onBillingResult(ErrorInfo errorInfo) {
        BillingManager billingManager = (BillingManager) target;
        int i = errorInfo.responseCode;
        if (i == 0) {
            AppExecutor.getInstance().execute(new DispatchRunnable(billingManager, (Purchase) arg, 2));
        } else {
            // Failure path: logs the error first. It then stores false for DISABLE_ADS, posts
            // false to adsDisabled so ads count as enabled again, and posts the debug message for
            // display.
            Logger2.e("BillingRepository", new PurchaseLogMessage(errorInfo, 3));
            PreferencesHelper.Purchase purchase = PreferencesHelper.Purchase.DISABLE_ADS;
            PreferencesHelper.savePurchase(billingManager.application, purchase, false);
            billingManager.adsDisabled.postValue(Boolean.FALSE);
            billingManager.errorMessage.postValue(errorInfo.debugMessage);
        }
    }

    /**
     * Function callback. Target and arg must both be Strings and the incoming value a tl. The
     * result of AppLovinAdImpl.b is returned unchanged.
     */
    @Override
    public Object apply(Object obj) {
        String str = (String) arg;
        tl tlVar = (tl) obj;
        return AppLovinAdImpl.b((String) target, str, tlVar);
    }

    /**
     * Resolver for CallbackToFutureAdapter. It hands the Deferred, arg and the completer to
     * CoroutineAdapterKt.a, and whatever that returns becomes the Resolver's return value.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) target, arg, completer);
    }

    /**
     * Track-info factory for DefaultTrackSelector. Both branches take the Parameters from target
     * and pass through the renderer index, track group and support array unchanged.
     */
    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        switch (kind) {
            // Kind 14 expects arg to be an int array. Every other kind, such as 15, treats arg as
            // a String and goes to d instead.
            case 14:
                return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) target, (int[]) arg, i, trackGroup, iArr);
            default:
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) target, (String) arg, i, trackGroup, iArr);
        }
    }

    /**
     * ListenerSet.Event for both player libraries. Target is the EventTime, arg is the event
     * payload and obj is the listener being notified.
     */
    @Override
    public void invoke(Object obj) {
        switch (kind) {

            // Kinds 4 to 13 use the com.google.android.exoplayer2 types. Kind 6 has no case of its
            // own, so it reaches the default branch, which casts to the io.bidmachine types.
            case 4:
                DefaultAnalyticsCollector.B((AnalyticsListener.EventTime) target, (AudioAttributes) arg, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.q0((AnalyticsListener.EventTime) target, (PlaybackParameters) arg, (AnalyticsListener) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) target, (TracksInfo) arg, (AnalyticsListener) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) target, (Player.Commands) arg, (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) target, (TrackSelectionParameters) arg, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.t((AnalyticsListener.EventTime) target, (List) arg, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) target, (DeviceInfo) arg, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) target, (Metadata) arg, (AnalyticsListener) obj);
                return;
            case 13:
                DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) target, (VideoSize) arg, (AnalyticsListener) obj);
                return;

            // Kinds 19 to 28 use the io.bidmachine media3 copies of the same listener and payload
            // types. Kind 22 has no case and also ends in default.
            case 19:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.k((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.Player.Commands) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 20:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.A((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (CueGroup) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 21:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.v((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.VideoSize) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 23:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.q0((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.PlaybackParameters) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 24:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.Y((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (Tracks) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 25:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.n((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.DeviceInfo) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 26:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.c((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.Metadata) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 27:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.f((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.TrackSelectionParameters) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 28:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.c0((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.common.AudioAttributes) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            // Default expects an io.bidmachine EventTime and listener with a List payload. Any
            // kind not listed above lands here, for example 22.
            default:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.i0((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (List) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Called once a consent form has loaded. Target must be the Activity that will host the form
     * and arg the listener to tell when it is dismissed.
     */
    @Override // com.appodeal.consent.OnConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager.a((Activity) target, (OnConsentFormDismissedListener) arg, consentForm);
    }

    /**
     * Reward callback: passes the reward to RewardedAdsHelperAdMob.dispatchReward along with the
     * Function1 in target and the helper in arg.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        RewardedAdsHelperAdMob.dispatchReward((Function1) target, (RewardedAdsHelperAdMob) arg, rewardItem);
    }

    /**
     * Continuation on a finished Task. Whatever the callee returns becomes the result of the
     * continued task.
     */
    @Override
    public Object then(Task task) {
        switch (kind) {

            // Kind 16 treats arg as a Map for the fetch handler.
            case 16:
                return ConfigFetchHandler.d((ConfigFetchHandler) target, (Map) arg, task);
            // Any other kind treats arg as a second Task, so the realtime client receives both the
            // stored task and the one that just finished.
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) target, (Task) arg, task);
        }
    }

    /**
     * IterationFinishedEvent for exoplayer2. It receives one listener with the FlagSet of events
     * gathered in that round, and kind is ignored.
     */
    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.T((DefaultAnalyticsCollector) target, (Player) arg, (AnalyticsListener) obj, flagSet);
    }

    /**
     * Same role for the io.bidmachine ListenerSet. Java chooses between the two overloads by the
     * FlagSet type, not by kind.
     */
    @Override
    public void invoke(Object obj, io.bidmachine.media3.common.FlagSet flagSet) {
        io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.Z((io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector) target, (io.bidmachine.media3.common.Player) arg, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj, flagSet);
    }
}
