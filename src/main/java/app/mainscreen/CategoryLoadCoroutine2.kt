package app.mainscreen

import com.sylerel.medical.app.data.models.CategoryInfo
import kotlinx.coroutines.CoroutineScope

// Loads the category with id 0 and an empty name.
class CategoryLoadCoroutine2(
    private val owner: BaseItemListActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Same request as DefaultCategoryCoroutine: category id 0 with an empty name.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.loadCategoryInfo(CategoryInfo(0, ""))
    }
}
