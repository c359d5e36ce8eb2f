/*
 * Dispatches a main-screen click by actionType. 0 toggles the name filter, 1 forces the full-text
 * filter to Locked, 2 runs DefaultCategoryCoroutine in the activity's lifecycleScope, and 3 calls
 * launchWelreRa. Any other value calls launchWelreRa directly when a scan mode is already saved.
 * Otherwise it asks through the scan dialog, passing ScanOptionAction with 0 for online and 1 for
 * offline.
 */
package app.mainscreen

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.config.SearchUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Handles click actions from the main screen.
 */
internal class ViewClickListener(
    private val activity: BaseItemListActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> activity.viewModel.toggleNameSearch()
            1 -> activity.viewModel.mutableState.update { it.copy(filterFulltext = FulltextLocked) }
            2 -> activity.lifecycleScope.launch { app.mainscreen.DefaultCategoryCoroutine(activity)(this) }
            3 -> activity.launchWelreRa()
            else -> {
                if (SearchUtils.getAppInstance().component.scanPrefs.getSavedMode().isNotEmpty()) {
                    activity.launchWelreRa()
                } else {
                    ScanDialogs.showScanDialog(
                        activity = activity,
                        onClickOnline = ScanOptionAction(activity, 0),
                        onClickOffline = ScanOptionAction(activity, 1)
                    )
                }
            }
        }
    }
}
