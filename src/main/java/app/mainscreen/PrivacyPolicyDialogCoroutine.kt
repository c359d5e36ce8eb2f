/*
 * Runs the privacy policy step with the fragment manager, then passes a ShowNextAdsEvent to
 * onShowAds.
 */
package app.mainscreen

import app.config.ShowNextAdsEvent
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal suspend fun ItemsListActivity.privacyPolicyDialogCoroutine() {
    val message = ShowNextAdsEvent("from showPrivacyPolicyDialog")
    runPrivacyPolicyStep(this@privacyPolicyDialogCoroutine, supportFragmentManager)
    onShowAds(message)
}
