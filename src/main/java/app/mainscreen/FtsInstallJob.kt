package app.mainscreen

import app.log.Logger2
import com.appodeal.ads.services.ua.f_2
import com.sylerel.medical.app.data.databases.RepoItems

/**
 * Installs or upgrades the full-text search tables and passes the results to the view model.
 */
internal suspend fun installFtsJob(viewModel: MainScreenViewModel) {
    Logger2.log(viewModel.tag, FulltextLogMessage.INSTALL_START_FULLTEXT)
    // Suspends until the install flow completes; each emitted value goes to the collector built
    // around the view model.
    RepoItems.installOrUpgradeFts()
        .collect(f_2(viewModel, 6))
}
