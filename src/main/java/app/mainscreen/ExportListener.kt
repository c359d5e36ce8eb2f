package app.mainscreen

/** After an import the shown list is reloaded. */
class ExportListener(private val activity: BaseItemListActivity) {
    fun onImported() {
        if (!activity.isFinishing) {
            activity.supportLoaderManager.restartLoader(0, null, activity)
        }
    }
}
