/*
 * Acts on a clicked item once the activity is resumed: an id starts an interstitial, and link info
 * starts ad setup.
 */
package app.mainscreen

import androidx.lifecycle.lifecycleScope
import app.links.ui.ClickedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseItemListActivity.pendingResultCollector(clicked: ClickedItem) {
    lifecycleScope.launchWhenResumed {

        // Skipped when id is null.
        clicked.id?.toInt()?.let { postId ->
            withContext(Dispatchers.Default) {
                ShowInterstitialCoroutine(this@pendingResultCollector, postId)
            }
        }
        // Launched only after the interstitial step returns, and the outer block doesn't wait for
        // it.
        clicked.linkInfo?.let { item ->
            lifecycleScope.launchWhenResumed {
                InitAdsCoroutine(this@pendingResultCollector, item)
            }
        }
    }
}
