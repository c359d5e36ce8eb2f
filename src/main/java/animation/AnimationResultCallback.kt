/*
 * Handles a Lottie result in one of three modes. Modes 0 and 1 mark a pending request done,
 * setting the target AtomicBoolean and calling onAllDone once PendingRequests.tasks is empty after
 * removing the URL; any other mode treats the result as an animation load failure, falls back to a
 * bundled asset and reports to Crashlytics.
 */
package animation

import android.text.TextUtils
import app.log.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean

class AnimationResultCallback<T>(
    val url: String,
    val target: Any,
    val mode: Int,
) : LottieListener<T> {

    /**
     * Builds the failure-listener form with mode 2, which reaches the else branch.
     */
    constructor(view: LottieAnimationView, url: String) : this(url, view, 2)

    override fun onResult(result: T) {
        when (mode) {
            0 -> {
                val pending = PendingRequests.tasks
                pending.remove(url)
                (target as AtomicBoolean).set(true)
                if (pending.size == 0) {
                    PendingRequests.onAllDone()
                }
            }

            1 -> {
                val pending = PendingRequests.tasks
                pending.remove(url)
                (target as AtomicBoolean).set(true)
                if (pending.size == 0) {
                    PendingRequests.onAllDone()
                }
            }

            else -> {
                // Assumes that in this mode T is a Throwable; another result type fails the cast.
                val throwable = result as Throwable // PDF animation failure
                val view = target as LottieAnimationView
                view.setAnimation("pdfExport.json")
                val message = "DetailFragment itemPdf error $url"

                try {
                    if (!TextUtils.isEmpty(message)) {
                        FirebaseCrashlytics.getInstance().log(message)
                    }
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                } catch (e: Throwable) {
                    Logger2.logException(throwable)
                    Logger2.logException(e)
                }
            }
        }
    }
}
