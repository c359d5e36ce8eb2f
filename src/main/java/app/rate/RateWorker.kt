/*
 * Runs the Play in-app review in two calls that share this object's mutable fields.
 * requestReviewInfo checks the remote config flag, rate availability and the day interval, then
 * creates a review manager and suspends until a review info arrives. launchReviewFlow later
 * consumes that info to show the flow, and does nothing if no manager and info are stored. Any
 * failure during the request is logged and reported to Crashlytics instead of being thrown.
 */
package app.rate

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils
import com.appodeal.ads.q2_2
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.StaticData
import io.bidmachine.media3.exoplayer.trackselection.ModeDispatcher
import app.config.SearchUtils
import app.log.Logger2
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

internal object RateWorker {
    @JvmStatic
    var reviewManager: ReviewManager? = null
    @JvmStatic
    var reviewInfo: ReviewInfo? = null

    suspend fun requestReviewInfo(application: Application) {
        try {
            if (!SearchUtils.getAppInstance().component.rateDialogIsNewInAppReview) return
            if (!StaticData.isRateAvailable()) return
            // A zero last time skips both the interval check and the stamp here, since
            // launchReviewFlow sets the time when the flow is shown.
            if (StaticData.getLastRateTime() != 0L) {
                val lastRateDate: Calendar = Calendar.getInstance()
                lastRateDate.timeInMillis = StaticData.getLastRateTime()
                // Days passed since the last rate date, also across month and year boundaries
                val daysPassed: Long = TimeUnit.MILLISECONDS.toDays(
                    Calendar.getInstance().timeInMillis - lastRateDate.timeInMillis
                )
                // For example, 10 days passed with a difference of 7 goes on and restamps, while 6
                // days returns here.
                if (daysPassed < SearchUtils.getAppInstance().component.rateDialogAfterFirstDayDifference) return
                StaticData.updateLastRateTime(application)
            }
            val manager = createReviewManager(application)
            reviewManager = manager
            if (manager == null) return
            val request: Task<ReviewInfo> = manager.requestReviewFlow()
            // Suspends until the listener resumes the continuation. The resumed value replaces any
            // earlier info.
            reviewInfo = suspendCoroutine { continuation ->
                request.addOnCompleteListener(q2_2(continuation, 23))
            }
        } catch (e: Throwable) {
            Logger2.logError(
                TAG,
                e,
                RateLogMessage.initMessage
            )
            // Reporting is guarded separately, so if Crashlytics fails, both throwables still
            // reach Logger2 and nothing escapes the catch.
            try {
                if (!TextUtils.isEmpty(INIT_ERROR_MESSAGE)) {
                    FirebaseCrashlytics.getInstance().log(INIT_ERROR_MESSAGE)
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: Throwable) {
                Logger2.logException(e)
                Logger2.logException(e1)
            }
        }
    }

    /** The Play review manager, or the library's fake one where the Play Store is not installed. */
    private fun createReviewManager(application: Application): ReviewManager = try {
        // The returned info is discarded; only whether the lookup throws decides the branch.
        application.packageManager.getPackageInfo("com.android.vending", 0)
        ReviewManagerFactory.create(application)
    } catch (e: PackageManager.NameNotFoundException) {
        FakeReviewManager(application)
    }

    /**
     * Launches the review flow with the review info requested before; each info is used once. The
     * launch time starts the next interval, and the completion sets the rate status to 0, whatever
     * the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun launchReviewFlow(activity: Activity) {
        val manager = reviewManager ?: return
        val info = reviewInfo ?: return
        // Cleared before launching, so a second call without a new request returns early.
        reviewInfo = null
        Logger2.d(TAG, RateLogMessage.launchMessage)
        StaticData.updateLastRateTime(activity)
        (manager.launchReviewFlow(activity, info) as Task<Any?>).addOnCompleteListener(ModeDispatcher(0))
    }

    /**
     * Tag for Logger2 calls. The error message is logged to Crashlytics before the exception is
     * recorded.
     */
    private const val TAG: String = "RateWorker"
    private const val INIT_ERROR_MESSAGE: String = "RateWorker failed initInAppReviewInfo"
}
