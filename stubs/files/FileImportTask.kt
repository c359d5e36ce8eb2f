// Stand-in for the list-import job of the missing import screen: no logic.
package files

import android.net.Uri

open class FileImportTask(fragment: FileImportFragment?, uri: Uri?, continuation: Any?)
