/*
 * Fetches link information for a URL from the repository and posts it, with the URL and source
 * article name, into the view model's preview LiveData; on failure it only logs and posts nothing.
 */
package app.detail

import com.sylerel.medical.app.data.databases.RepoItems
import app.log.Logger2

class LoadPreviewTask(
    private val url: String,
    private val viewModel: LinkPreviewViewModel,
    private val nameArticleFrom: String
) {
    suspend operator fun invoke() {
        try {
            val result = RepoItems.getLinkInfo(url)
            // postValue allows calling from a background thread; observers receive the value on
            // the main thread.
            viewModel.previewResult.postValue(StateLinkPreview().apply {
                this.nameArticleFrom = this@LoadPreviewTask.nameArticleFrom
                this.url = this@LoadPreviewTask.url
                this.linkInfo = result
            })
        } catch (e: Exception) {
            Logger2.logException("DetailViewModel", e, LogMessage.dbFailDefaultLog)
        }
    }
}
