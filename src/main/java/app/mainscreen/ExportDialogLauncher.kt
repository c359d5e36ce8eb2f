/*
 * Opens the export/import dialog with an export type picked from the selected item id, and sends
 * its results to an ExportListener.
 */
package app.mainscreen

import app.cursor.loader.ExportType
import app.export.ExportImportDialogFragment

internal suspend fun BaseItemListActivity.exportDialogLauncher() {
    // Item 1 exports the favourites, item 100 the watch-later list
    val type = when(selectedItemId) {
        1L -> ExportType.FAVORITES
        100L -> ExportType.WATCH_LATER
        else -> ExportType.HISTORY
    }
    // Any other id, such as 5, falls back to HISTORY.
    ExportImportDialogFragment().apply {
        exportType = type
        listener = ExportListener(this@exportDialogLauncher)
    }.show(supportFragmentManager, "ExportImportDialogFragment")
}
