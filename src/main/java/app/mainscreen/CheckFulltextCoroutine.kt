package app.mainscreen

import com.google.android.play.core.ktx.requestProgressFlow
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.log.Logger2
import app.log.LazySplitManager

/**
 * Проверяет, нужен ли FTS-модуль к установке. Если обновление/установка не нужны —
 * выставляет MainUiState.filterFulltext по isFulltextSearchActive и countFulltextSearch. Если нужны —
 * подписывается на splitInstallManager.requestProgressFlow(), прогоняет через
 * SplitInstallFlowDecorator и собирает результат; затем при активном полнотекстовом поиске
 * перезагружает данные. Ошибки логируются.
 */
suspend fun CheckFulltextCoroutine(viewModel: MainScreenViewModel) {
    // Assigned before any check, so later install steps find the manager set even when no install
    // is needed.
    viewModel.splitInstallManager = LazySplitManager.splitInstallManagerLazy.value
    try {
        if (!RepoItems.needInstallOrUpgradeFts()) {
            // A nonzero use count keeps the filter marked active even when the active flag is off.
            if (PreferencesHelper.isFulltextSearchActive() || PreferencesHelper.getCountFulltextSearch() > 0) {
                viewModel.mutableState.update { it.copy(filterFulltext = FulltextUnchecked) }
            } else {
                viewModel.mutableState.update { it.copy(filterFulltext = FulltextNotUsed) }
            }
            return
        }
        // Collection lasts until the progress flow completes. Only then is the active flag checked
        // and the data reloaded.
        InstallProgressFlow(SplitInstallFlowDecorator(viewModel.splitInstallManager.requestProgressFlow(), viewModel))
            .onEach { FilterUpdateCoroutine(it, viewModel) }
            .collect(InstallResultCollector)
        if (PreferencesHelper.isFulltextSearchActive()) {
            viewModel.reloadData()
        }
    } catch (thr: Throwable) {
        Logger2.error(viewModel.tag, thr, FulltextCheckMessages.checkFulltextError)
    }
}
