package app.mainscreen

import androidx.lifecycle.lifecycleScope
import app.links.ui.IdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseItemListActivity.pendingResultCollector(idType: IdType) {
    lifecycleScope.launchWhenResumed {

        // A null id skips the interstitial; otherwise it finishes before the link is checked.
        idType.id?.toInt()?.let { postId ->
            withContext(Dispatchers.Default) {
                ShowInterstitialCoroutine(this@pendingResultCollector, postId)
            }
        }
        idType.linkInfo?.let { item ->
            lifecycleScope.launchWhenResumed {
                InitAdsCoroutine(this@pendingResultCollector, item)
            }
        }
    }
}
