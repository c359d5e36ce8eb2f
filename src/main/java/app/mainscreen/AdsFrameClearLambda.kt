package app.mainscreen

import android.view.ViewGroup
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Очищает рекламный контейнер и отсоединяет от него баннер, если он есть.
 */
class AdsFrameClearLambda(
    private val adsFrame: ViewGroup,
    private val activity: ItemsListActivity,
) {
    /**
     * Child views are removed first. A null banner helper skips the detach step.
     */
    suspend operator fun invoke() {
        adsFrame.removeAllViews()
        activity.adsBannerHelper?.removeFromParent(adsFrame)
    }
}
