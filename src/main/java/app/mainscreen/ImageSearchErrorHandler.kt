/*
 * Lottie failure listener for the image-search view. It falls back to the bundled imageSearch.json
 * animation, then logs a message with the failing url and records the throwable in Crashlytics.
 */
package app.mainscreen

import android.text.TextUtils
import com.airbnb.lottie.LottieListener as ResultListener
import app.log.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles animation errors for image search entry view.
 */
internal class ImageSearchErrorHandler(
    private val animationView: LottieAnimationView,
    private val url: String
) : ResultListener<Any> {
    override fun onResult(result: Any) {
        val throwable = result as Throwable
        animationView.setAnimation("imageSearch.json")
        val errorMessage = "BaseItemListActivity imageSearch error $url"
        try {
            if (!TextUtils.isEmpty(errorMessage)) {
                FirebaseCrashlytics.getInstance().log(errorMessage)
            }
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: Throwable) {
            Logger2.logException(throwable)
            Logger2.logException(e)
        }
    }
}
