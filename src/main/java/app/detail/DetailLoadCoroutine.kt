/*
 * Cleans a detail's text off the main thread, then loads its link preview on the main thread, only
 * after cleaning finishes.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseDetailActivity.detailLoad(detail: Detail) {
    withContext(Dispatchers.Default) {
        DetailTextCleanAction(detail, this@detailLoad)()
    }
    withContext(Dispatchers.Main.immediate) {
        LoadDetailLinkPreview(detail, this@detailLoad).loadLinkPreview()
    }
}
