package app.mainscreen

import androidx.lifecycle.viewModelScope
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.log.Logger2
import kotlin.math.roundToInt

/**
 * Преобразует состояние сессии установки FTS-модуля в результат для нижестоящего коллектора:
 * прогресс загрузки, ошибку или запрос подтверждения пользователя. При
 * SplitInstallSessionStatus.INSTALLED запускает установку в viewModelScope.
 * Состояния чужих сессий и прочие статусы передаются как Unit.
 */
class InstallStateCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MainScreenViewModel,
) : FlowCollector<SplitInstallSessionState> {
    override suspend fun emit(value: SplitInstallSessionState) {
        Logger2.debug(viewModel.tag) {
            val errorMessage = viewModel.getInstallErrorMessage(value.errorCode())
            "splitInstallManager statusState.collect - ${value.status()} - $errorMessage - ${value.sessionId()}"
        }
        // States from other sessions go downstream as Unit, so only the most recently started
        // session drives the UI. An unmatched INSTALLED is kept for StartInstallCoroutine, as its
        // session's id may not have come back yet.
        val ours = synchronized(viewModel) {
            (value.sessionId() == viewModel.sessionId).also {
                if (!it && value.status() == SplitInstallSessionStatus.INSTALLED) viewModel.unmatchedInstalledSessionId = value.sessionId()
            }
        }
        val result: Any = if (ours) {
            when (value.status()) {
                SplitInstallSessionStatus.DOWNLOADING -> {
                    val totalSize = value.totalBytesToDownload().toDouble().roundToInt()
                    val downloaded = value.bytesDownloaded().toDouble().roundToInt()
                    // Download fills only the first half of the bar: 500 of 1000 bytes gives 0.25.
                    // A zero total gives 0 instead of dividing by zero.
                    val progress = if (totalSize > 0) 0.5f * (downloaded.toFloat() / totalSize) else 0f
                    Logger2.debug(viewModel.tag) { "$totalSize - $downloaded" }
                    DownloadProgress(progress)
                }
                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> RequiredInformation(value)
                SplitInstallSessionStatus.INSTALLED -> {
                    Logger2.debug(viewModel.tag) { "statusState.status == SplitInstallSessionStatus.INSTALLED" }
                    // Installation is launched in viewModelScope and not awaited, so emit returns
                    // at once and Unit goes downstream.
                    viewModel.viewModelScope.launch {
                        installFtsJob(viewModel)
                    }
                    Unit
                }
                SplitInstallSessionStatus.CANCELED -> {
                    Logger2.debug(viewModel.tag) { "statusState.status == SplitInstallSessionStatus.CANCELED || statusState.status == SplitInstallSessionStatus.FAILED" }
                    DownloadFeatureError("Отменено пользователем")
                }
                SplitInstallSessionStatus.FAILED -> {
                    Logger2.debug(viewModel.tag) { "statusState.status == SplitInstallSessionStatus.CANCELED || statusState.status == SplitInstallSessionStatus.FAILED" }
                    val errorMessage = viewModel.getInstallErrorMessage(value.errorCode())
                    DownloadFeatureError(errorMessage)
                }
                else -> Unit
            }
        } else {
            Unit
        }
        // Every incoming state produces exactly one downstream emission, even when nothing
        // relevant happened.
        downstream.emit(result)
    }
}
