/*
 * Reads the toast_click_in_video string from the app context's resources and shows it through
 * SearchUtils.showToast.
 */
package app.detail

import com.sylerel.medical.app.R
import app.config.SearchUtils
import kotlinx.coroutines.CoroutineScope

class ShowToastLambda : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val string = SearchUtils.getAppContext().resources.getString(
                R.string.toast_click_in_video)
        SearchUtils.showToast(string)
    }
}
