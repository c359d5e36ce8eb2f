/*
 * Carries out one of four main-screen dialog actions chosen by actionType. 0 cancels the dialog
 * and finishes the activity, and 1 asks the view model to start the full-text install. 2 empties
 * the history table, and any other value empties watchLater. Both clearing actions open the base
 * database, run the delete and show an empty cursor in the adapter, and failures go to
 * ErrorNotifier.
 */
package app.mainscreen

import android.content.DialogInterface
import app.config.SearchUtils
import app.cursor.loader.InMemoryCursor
import app.cursor.loader.RefContentDbHelper
import ui.dialogs.ErrorNotifier

/**
 * Handles dialog button actions for main screen alert dialogs.
 */
internal class DialogClickListener(
    private val activity: BaseItemListActivity,
    private val actionType: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (actionType) {
            0 -> {
                di.cancel()
                activity.finish()
            }

            1 -> activity.viewModel.reloadData()
            2 -> {
                try {
                    // A failed cast, a failed open or a null baseDatabase throws inside the try,
                    // so it reaches the error notifier instead of ending the click handler.
                    val localDatabase = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper
                    localDatabase.openBaseDatabase()
                    val sql = String.format("delete from  %s", "history")
                    // The statement has no WHERE clause, so every row of the table is removed.
                    localDatabase.baseDatabase!!.execSQL(sql)
                    activity.adapter!!.swapCursor(InMemoryCursor(null, null))
                } catch (ex: Exception) {
                    ErrorNotifier.showError(activity, ex)
                }
                // Dismiss runs after the try/catch, so the dialog closes whether or not the delete
                // succeeded.
                di.dismiss()
            }

            else -> {
                try {
                    val localDatabase = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper
                    localDatabase.openBaseDatabase()
                    val sql = String.format("delete from  %s", "watchLater")
                    localDatabase.baseDatabase!!.execSQL(sql)
                    activity.adapter!!.swapCursor(InMemoryCursor(null, null))
                } catch (ex: Exception) {
                    ErrorNotifier.showError(activity, ex)
                }
                di.dismiss()
            }
        }
    }
}
