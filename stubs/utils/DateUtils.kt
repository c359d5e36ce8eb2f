// Stand-in for the error-reporting SDK's R8-renamed date and file helpers (not served under this name): only the members this app's code calls, no logic.
package utils

import java.io.File
import java.util.Date

object DateUtils {
    @JvmStatic
    fun toLong(millis: Long): Date = Date(millis)

    @JvmStatic
    fun deleteRecursively(file: File?) {}
}
