/*
 * Supplies log text lazily: each instance maps its id to a fixed string only when invoked. Id 2
 * and any other unlisted id give the install-start text.
 */
package app.mainscreen

class FulltextLogMessage(private val messageId: Int) : () -> String {
    override fun invoke(): String = when (messageId) {
        0 -> "startDownloadFulltext start in viewModelScope installFeature(request)"
        1 -> "startDownloadFulltext splitInstallManager.startInstall(request)"
        else -> "startInstallFulltext start"
    }

    companion object {
        val DOWNLOAD_START_VIEW_MODEL = FulltextLogMessage(0)
        val DOWNLOAD_START_INSTALL_REQUEST = FulltextLogMessage(1)
        val INSTALL_START_FULLTEXT = FulltextLogMessage(2)
    }
}
