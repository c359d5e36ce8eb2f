/*
 * Reads a whole asset as text; on an I/O failure it logs the error and returns null.
 * readAssetString makes the same call.
 */
package app.log

import android.content.Context
import java.io.IOException

object FileUtils {
    /** The text of the asset [name], or null when it cannot be read. */
    @JvmStatic
    fun readAsset(context: Context, name: String): String? =
        try {
            // use closes the reader even when readText throws.
            context.assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            Logger2.error("FileUtils", e) { "cannot read asset $name" }
            null
        }

    @JvmStatic
    fun readAssetString(context: Context, name: String): String? = readAsset(context, name)
}
