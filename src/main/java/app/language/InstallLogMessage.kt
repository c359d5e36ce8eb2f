/*
 * Supplies split-install log text on demand, keyed by an integer; the companion keeps one shared
 * instance per code, and any code other than 0 or 1 gives the recreate text.
 */
package app.language

class InstallLogMessage(private val messageType: Int): ()->String {

    override fun invoke(): String {
        return when (messageType) {
            0 -> "manager.startInstall(request)"
            1 -> "unable start UnzipAndCopyDatabaseService.startUnzip"
            else -> {
                "recreate"
            }
        }
    }
    companion object {
        val INSTALL_START = InstallLogMessage(0)
        val UNZIP_FAILED = InstallLogMessage(1)
        val RECREATE = InstallLogMessage(2)
    }
}
