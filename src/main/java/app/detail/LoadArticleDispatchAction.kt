/*
 * Runs LoadArticleAction on Dispatchers.Default so page building stays off the main thread; the
 * caller suspends until the history insert finishes.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun LoadArticleDispatchAction(
    detail: Detail,
    detailFragment: DetailFragment,
    list: List<VideoInfo>
) {
    withContext(Dispatchers.Default) { LoadArticleAction(detail, detailFragment, list) }
}
