/*
 * Renders an article: builds HTML from the detail and videos on the caller's dispatcher, shows it,
 * refreshes StaticData, tracks an article view, then records history on IO.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.VideoInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun LoadArticleAction(
    detail: Detail,
    detailFragment: DetailFragment,
    list: List<VideoInfo>
) {
    val context = detailFragment.requireContext()
    val buildPage = detail.buildPage(context, list)
    // WebView must be used on the main thread; immediate skips a redispatch when already there.
    withContext(Dispatchers.Main.immediate) { LoadWebViewAction(detailFragment, buildPage) }
    StaticData.update(detailFragment.requireContext())
    TrackerUtils.viewItem("article", StaticData.lang, detail.name)
    withContext(Dispatchers.IO) { AddToHistoryAction(detailFragment, detail) }
}
