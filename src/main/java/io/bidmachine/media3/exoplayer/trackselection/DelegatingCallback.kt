/*
 * Routes callbacks from consent forms, decoder buffers, activity results, tasks, paid ad events
 * and track selection factories to one stored delegate, casting it to the type each callback
 * needs. Only b and onPaidEvent branch on mode. Every other method assumes one delegate type. A
 * callback run on an instance built with a different delegate therefore fails at the cast with
 * ClassCastException. No state is kept beyond the two constructor values.
 */
package io.bidmachine.media3.exoplayer.trackselection

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

import com.appodeal.ads.adapters.admobmediation.customevent.b
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

import io.bidmachine.media3.decoder.DecoderOutputBuffer
import io.sentry.B1_2
import io.sentry.C0_2
import io.sentry.D0_2
import io.sentry.Y_2
import io.sentry.e0_2
import io.sentry.protocol.t_2
import io.sentry.vendor.gson.stream.a_2
import io.sentry.w1_2
import io.sentry.z1_2

import java.util.concurrent.atomic.AtomicBoolean

import app.welrera.ImageSelectedEvent
import app.welrera.WelreRaDialog
import app.welrera.SearchFailedEvent

import kotlinx.coroutines.CompletableDeferred

import org.zaldetra.sdk.adapter.AdEvent
import org.zaldetra.sdk.ads.Ad

/**
 * One implementation shared by many callback interfaces; [mode] selects the behaviour
 * and [delegate] is the object the callbacks act on.
 */
class DelegatingCallback(
    val delegate: Any,
    val mode: Int
) : UserMessagingPlatform.OnConsentFormLoadFailureListener,
    DecoderOutputBuffer.Owner<DecoderOutputBuffer>,
    Y_2,
    B1_2,
    D0_2,
    ActivityResultCallback<Uri?>,
    OnCompleteListener<Any?>,
    OnPaidEventListener,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory {

    /**
     * Passes item to the delegate's q when q is non-null, then picks a follow-up from r.e. When
     * r.e is null, p(f.b, null) runs only if f.a is true. Otherwise m() runs when r.d is false or
     * u() returns true, so with r.d true and u() false nothing more happens.
     */
    override fun a(item: z1_2) {
        val listener = (delegate as w1_2).q
        if (listener != null) {
            listener.a(item)
        }
        val target = delegate
        val options = target.f
        val react = target.r
        if (react.e == null) {
            if (options.a) {
                target.p(options.b, null)
            }
        } else if (!react.d || target.u()) {
            target.m()
        }
    }

    override fun b(scope: C0_2) {
        // Mode 4 sets the AtomicBoolean to true only when scope.m exists and its b clones to a
        // non-null value. Mode 5 copies the delegate's j into scope.t. Every other mode does the
        // same and also stores scope.e into the delegate's i.
        when (mode) {
            4 -> {
                delegate as AtomicBoolean
                val session = scope.m
                if (session != null) {
                    val date = session.b
                    if (!(date?.clone() == null)) {
                        delegate.set(true)
                    }
                }
            }
            5 -> {
                delegate as io.sentry.android.replay.capture.h_2
                scope.t = delegate.j.get() as t_2?
            }
            else -> {
                delegate as io.sentry.android.replay.capture.k_2
                scope.t = delegate.j.get() as t_2?
                delegate.i.set(scope.e)
            }
        }
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection? {
        // There is no mode check. The stored delegate must be a RandomTrackSelection.Factory, and
        // it is passed with the definition to the static helper.
        return RandomTrackSelection.Factory.a(delegate as RandomTrackSelection.Factory, definition)
    }

    override fun d(): Any? {
        delegate as e0_2
        // Returns U() of the delegate's c cast to a_2. The delegate must be an e0_2 whatever the
        // mode.
        return (delegate.c as a_2).U()
    }

    override fun onActivityResult(uri: Uri?) {
        delegate as WelreRaDialog
        // A non-null uri becomes an ImageSelectedEvent and ends the call. A null result instead
        // sends a SearchFailedEvent carrying the looked-up string.
        if (uri != null) {
            delegate.viewModel.handleEvent(ImageSelectedEvent(uri))
            return
        }
        val viewModel = delegate.viewModel
        val string = delegate.getString(2131886771)
        viewModel.handleEvent(SearchFailedEvent(string))
    }

    override fun onComplete(it: Task<Any?>) {
        kotlinx.coroutines.tasks.a(delegate as CompletableDeferred<Any?>, it)
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        // The raw string is not trimmed, so its line breaks and indentation stay in the message.
        // The error code is also passed separately to reportConsentFailure.
        val message = """"
                    UserMessagingPlatform.loadConsentForm load failed. errorCode=${formError.errorCode}
                    message: ${formError.message}
                    """
        (delegate as ItemsListActivity).reportConsentFailure(formError.errorCode, message)
    }

    /**
     * Mode 10 expects an org.zaldetra.admob.impl.e delegate and other modes an h_2; both drop the
     * revenue event when getAd() returns null.
     */
    override fun onPaidEvent(adValue: AdValue) {
        when (mode) {
            10 -> {
                delegate as org.zaldetra.admob.impl.e
                val bidAd: Ad = delegate.e.getAd() ?: return
                val adRevenue = b.j(adValue)
                delegate.emitEvent(AdEvent.PaidRevenue(bidAd, adRevenue))
            }
            else -> {
                delegate as org.zaldetra.admob.impl.h_2
                val bidAd: Ad = delegate.e.getAd() ?: return
                val adRevenue = b.j(adValue)
                delegate.emitEvent(AdEvent.PaidRevenue(bidAd, adRevenue))
            }
        }
    }

    /**
     * The buffer is narrowed to h_2 before release, so a buffer of any other type throws
     * ClassCastException.
     */
    override fun releaseOutputBuffer(buffer: DecoderOutputBuffer) {
        (delegate as io.bidmachine.media3.extractor.text.cea.i_2)
            .releaseOutputBuffer(buffer as io.bidmachine.media3.extractor.text.cea.h_2)
    }
}
