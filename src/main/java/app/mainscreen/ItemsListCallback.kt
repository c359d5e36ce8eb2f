/*
 * Runs one action chosen by index: 0 to 3 do nothing, 4 unchecks the full-text filter, and any
 * other value resets the view model's UI state mode to DefaultMode.
 */
package app.mainscreen

import kotlinx.coroutines.flow.update

internal class ItemsListCallback(
    private val activity: BaseItemListActivity,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> Unit

            1 -> Unit

            2 -> Unit

            3 -> Unit

            4 -> {
                activity.filterFulltext.isChecked = false
            }

            else -> {
                activity.viewModel.uiState.update {
                    it.copy(mode = DefaultMode)
                }
            }
        }
    }
}
