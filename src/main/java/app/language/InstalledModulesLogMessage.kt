/*
 * Builds a log line only when invoked, joining the given language, the stored current language and
 * the installed module names with commas.
 */
package app.language

import com.sylerel.medical.app.data.models.StaticData

class InstalledModulesLogMessage(private val lang: String, private val activity: SplitInstallActivity): ()->String {

    override fun invoke(): String {
        val currentLang = StaticData.lang
        val s = activity.manager.installedModules.joinToString()
        return "onSuccessfulLanguageLoad lang=$lang, StaticData.lang=$currentLang installedModules: $s "
    }
}
