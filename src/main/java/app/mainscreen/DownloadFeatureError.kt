/*
 * Install result for a failed module download, carrying its error message.
 */
package app.mainscreen

data class DownloadFeatureError(val message: String) : InstallInformation()
