/*
 * Starts loadCategoryInfo in lifecycleScope, paused while the activity isn't resumed, and returns
 * without waiting for it.
 */
package app.mainscreen

import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.data.models.CategoryInfo

internal suspend fun BaseItemListActivity.categoryCollector(currentInfo: CategoryInfo) {
    lifecycleScope.launchWhenResumed {
        loadCategoryInfo(currentInfo)
    }
}
