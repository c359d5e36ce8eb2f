/*
 * Empties the gallery's ad frame, then has the activity's banner helper, if there is one, detach
 * its banner from that frame.
 */
package app.gallery

import android.view.ViewGroup
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity

class ClearAdsFrameAction(private val adsFrame: ViewGroup, private val activity: GalleryActivity) {
    suspend operator fun invoke(): Unit? {
        // The frame is cleared first. The result is null when there is no banner helper.
        adsFrame.removeAllViews()
        return activity.adsBannerHelper?.removeFromParent(adsFrame)
    }
}
