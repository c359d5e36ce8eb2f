/*
 * Turns off offline images, calls StaticData.saveSettings with the app scope, then starts
 * unzipping for the stored language.
 */
package app.language

import app.config.SearchUtils
import com.sylerel.medical.app.data.models.StaticData

internal suspend fun clearLangsAndModulesCoroutine(activity: SplitInstallActivity) {
    StaticData.images_offline = false
    StaticData.saveSettings(activity.baseContext, SearchUtils.getAppInstance().appScope)
    val localLang = StaticData.lang
    activity.startUnzipForLanguage(localLang)
}
