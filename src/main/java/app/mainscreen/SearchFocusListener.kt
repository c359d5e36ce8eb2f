package app.mainscreen

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Observes search field focus state and forwards it to the view model state.
 */
internal class SearchFocusListener(private val activity: BaseItemListActivity) : View.OnFocusChangeListener {
    /**
     * Every focus change is forwarded. Losing focus leaves searchFocused unchanged; only gaining
     * focus sets it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch { app.mainscreen.SetFulltextFlagCoroutine(viewModel, hasFocus) }
        if (hasFocus) {
            activity.viewModel.searchFocused = true
        }
    }
}
