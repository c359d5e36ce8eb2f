/*
 * Hides the filter when visible is false and shows it otherwise.
 */
package app.mainscreen

import kotlinx.coroutines.flow.update

suspend fun SetFulltextFlagCoroutine(viewModel: MainScreenViewModel, visible: Boolean) {
    viewModel.mutableState.update {
        it.copy(isHiddenFilter = !visible)
    }
}
