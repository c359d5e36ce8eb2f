/*
 * Loads a fixed string resource and hands it to SearchUtils.showToast for display.
 */
package app.detail

import app.config.SearchUtils

class ShowPreviewHint {
    suspend operator fun invoke() {
        val text = SearchUtils.getAppContext().resources.getString(2131886582)
        SearchUtils.showToast(text)
    }
}
