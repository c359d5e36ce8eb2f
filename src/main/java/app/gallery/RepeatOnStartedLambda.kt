/*
 * While the gallery activity is at least started, the ads state and detail flow are merged through
 * AdsSettings::combineDetail and each result is passed to f_2(activity, 5).
 */
package app.gallery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.detail.combineDetail
import billing.AdsSettings
import com.appodeal.ads.services.ua.f_2
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import kotlinx.coroutines.flow.combine

class RepeatOnStartedLambda(private val activity: GalleryActivity) {
    suspend operator fun invoke() {
        // Collection stops when the activity drops below STARTED and restarts on the next start.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.adsViewModel.adsState
                    .combine(activity.galleryViewModel.detailFlow, AdsSettings::combineDetail)
                    .collect(f_2(activity, 5))
        }
    }
}
