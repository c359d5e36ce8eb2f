/*
 * Holds the log-text suppliers for the steps of the premium pack load, and a recursive file
 * delete.
 */
package app.log

import java.io.File

// Log texts of WidgetPackLoader.load, built only when the logger writes them.
val packCheckStartMessage: () -> String = { "premium pack check start" }
val zipDownloadStartMessage: () -> String = { "zip download start" }
val zipDownloadEndMessage: () -> String = { "zip download end" }
val zipDownloadErrorMessage: () -> String = { "zip download error" }
val unzipStartMessage: () -> String = { "unzip start" }
val unzipEndMessage: () -> String = { "unzip end" }
val unzipErrorMessage: () -> String = { "unzip error" }
val packLoadErrorMessage: () -> String = { "premium pack load error" }
val zipCleanupMessage: () -> String = { "zip cleanup" }

/** Deletes [file] and, for a directory, everything below it. */
fun deleteRecursive(file: File) {
    if (file.isDirectory) {
        // listFiles gives null when the directory cannot be listed, and then no child is deleted.
        file.listFiles()?.forEach { deleteRecursive(it) }
    }
    // Children go first because a directory can be deleted only when it is empty; the results are
    // ignored, so a failed delete leaves the file and reports nothing.
    file.delete()
}
