/*
 * Requests the full-text search module when RepoItems says it needs installing or upgrading,
 * otherwise only sets the filter state. The returned session id, stored under the lock that
 * InstallStateCollector shares, decides whether to install here, publish an error, or leave
 * progress to the collector.
 */
package app.mainscreen

import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.log.Logger2

suspend fun StartInstallCoroutine(viewModel: MainScreenViewModel) {
    Logger2.debug(viewModel.tag) { "startDownloadFulltext start in viewModelScope" }
    if (RepoItems.needInstallOrUpgradeFts()) {
        // Set before startInstall, so a later failure overwrites it with DownloadFeatureError.
        viewModel.mutableState.update { it.copy(filterFulltext = DownloadFeatureStarted) }
        val request = SplitInstallRequest.newBuilder().addModule(AppContext.get().getString(2131886494)).build()
        Logger2.debug(viewModel.tag, FulltextLogMessage.DOWNLOAD_START_VIEW_MODEL)
        val sessionId = try {
            viewModel.startInstall(request)
        } catch (thr: Throwable) {
            Logger2.error(viewModel.tag, thr, FulltextLogMessage.DOWNLOAD_START_INSTALL_REQUEST)
            -100
        }
        // The session may end before its id comes back here: InstallStateCollector then saw its
        // INSTALLED as another session's. Stored under the collector's lock, so one of the two
        // starts the installation.
        val installedAlready = synchronized(viewModel) {
            viewModel.sessionId = sessionId
            sessionId == viewModel.unmatchedInstalledSessionId
        }
        Logger2.debug(viewModel.tag) { "startInstall end - ${viewModel.sessionId}" }
        // An id of 0, or an INSTALLED already seen for this id, starts installation here; a
        // positive id is left to InstallStateCollector.
        if (viewModel.sessionId == 0 || installedAlready) {
            viewModel.viewModelScope.launch {
                installFtsJob(viewModel)
            }
        } else {
            // A null id counts as -100; for example, a throwing startInstall gives -100, which is
            // published as getInstallErrorMessage(-100).
            if ((viewModel.sessionId ?: -100) < 0) {
                viewModel.mutableState.update { it.copy(filterFulltext = DownloadFeatureError(viewModel.getInstallErrorMessage(viewModel.sessionId ?: -100))) }
            }
        }
    } else {
        // Unlike CheckFulltextCoroutine, the search count is not consulted here.
        viewModel.mutableState.update { it.copy(filterFulltext = if (PreferencesHelper.isFulltextSearchActive()) FulltextUnchecked else FulltextNotUsed) }
    }
}
