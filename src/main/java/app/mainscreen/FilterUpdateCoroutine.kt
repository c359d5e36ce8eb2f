/*
 * Replaces only the full-text filter in the view model's state, keeping every other field.
 */
package app.mainscreen

import kotlinx.coroutines.flow.update

fun FilterUpdateCoroutine(
    value: FullTextFilter,
    viewModel: MainScreenViewModel,
) {
    viewModel.mutableState.update { state ->

        state.copy(filterFulltext = value)
    }
}
