/*
 * Builds a Detail from the bundle, publishes it, then loads and emits its video links; any
 * exception is logged and ends the sequence.
 */
package app.detail

import android.os.Bundle
import app.config.SearchUtils
import app.log.Logger2
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class LoadVideoLinksLambda(private val bundle: Bundle, val viewModel: DetailViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val detail = Detail(SearchUtils.getAppContext(), bundle)
            // The Detail is published before the repository query, so collectors see the entry
            // even if the link lookup throws.
            viewModel.detailState.update { detail }
            val videoLinks: List<VideoInfo> = RepoItems.getListVideoLinks(detail.id)
            viewModel.videoLinks.emit(videoLinks)
        } catch (e: Exception) {
            Logger2.logException("DetailViewModel", e, LogMessage.dbFailLog)
        }
    }


}
