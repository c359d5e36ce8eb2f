package app.language

import app.config.SearchUtils
import com.sylerel.medical.app.data.models.StaticData

/** Coroutine body: runs StaticData.init for the owner's application, then SearchUtils.installSplitCompat */
class InitStaticDataCoroutine(
    private val owner: FirstPrepareViewModel
) {
    suspend fun execute() {
        StaticData.init(owner.getApplication())
        // Runs only after StaticData.init returns, so split compat is installed once static data
        // exists.
        SearchUtils.installSplitCompat()
    }
}
