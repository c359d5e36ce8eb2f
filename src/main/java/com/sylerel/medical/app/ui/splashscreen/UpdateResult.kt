/*
 * A closed set, so a when over these four outcomes needs no else branch.
 */
package com.sylerel.medical.app.ui.splashscreen

/** What the check of the base data found. */
enum class UpdateResult {
    DownloadSuccess,
    DownloadError,
    UpToDate,
    DoesNotExist
}
