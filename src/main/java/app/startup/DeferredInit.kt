/*
 * Defers work until invoked: kind 0 fetches the helper cache, other kinds build log strings.
 */
package app.startup

import app.cursor.loader.RefContentDbHelper
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.application.MyApplication
import java.io.File

class DeferredInit(private val value: Any, private val kind: Int) : () -> Any? {

    /**
     * Value is cast per kind, so a value of the wrong type for its kind throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> RefContentDbHelper.getCache(value as MyApplication)
        1 -> "openDataBase() dbFile=${(value as File).name}"
        else -> "adsNetworksData: ${(value as RemoteConfigLoader).adsNetworksData}"
    }
}
