/*
 * A suspend step that logs the category choice, reports it to tracking, stores it on the view
 * model and restarts loader 0.
 */
package app.mainscreen

import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.Logger2
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

// Selects a category, reports it and restarts loader 0; returns the restarted loader.
class CategorySelectionCoroutine(
    private val category: CategoryInfo,
    private val owner: BaseItemListActivity
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The message is built only when the logger invokes the lambda.
        Logger2.log("BaseItemListActivity", DiagnosticLambda(category, 0))
        TrackerUtils.goInCategory(category.id, category.name)
        owner.viewModel.curCategory = category
        // Restarting id 0 discards any existing loader with that id; the category is already
        // stored by then, and owner serves as the callbacks.
        return owner.supportLoaderManager.restartLoader(0, Bundle(), owner)
    }
}
