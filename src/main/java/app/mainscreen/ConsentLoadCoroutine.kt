package app.mainscreen

import app.config.ShowNextAdsEvent
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.CoroutineScope

// Runs the post-consent step and then shows ads with a "from loadConsentFrom" message.
class ConsentLoadCoroutine(
    private val activity: ItemsListActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * The consent step runs first, so onShowAds is called only after it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        runPrivacyPolicyStep(activity, activity.supportFragmentManager)
        activity.onShowAds(ShowNextAdsEvent("from loadConsentFrom"))
    }
}
