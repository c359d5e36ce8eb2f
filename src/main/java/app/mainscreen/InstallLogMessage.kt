/*
 * Builds install log text only when invoked: id 0 reports the error, 1 completion, and any other
 * id progress, the last two with current and total bytes.
 */
package app.mainscreen

import app.cursor.loader.Progress

class InstallLogMessage(private val info: Progress, private val messageId: Int) : () -> String {
    override fun invoke(): String = when (messageId) {
        0 -> "startInstallFulltext error - " + info.error
        1 -> "startInstallFulltext complete - " + info.currentBytes + ", " + info.totalBytes
        else -> "startInstallFulltext process - " + info.currentBytes + ", " + info.totalBytes
    }
}
