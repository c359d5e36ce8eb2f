/*
 * Decides whether the stored language needs a Play split install, then either starts one or goes
 * straight to unzipping. Two independent checks fill one request. The first adds the language and
 * a settings module when the base needs installing or upgrading and that language is missing. The
 * second adds a per-language module when offline images are on and that module is absent. If
 * either adds anything, the install starts with a failure listener and the progress UI resets to
 * zero. Any throwable becomes a toast listing its stack frames.
 */
package app.language

import app.callbacks.InstallFailureListener
import app.config.SearchUtils
import app.imagesearch.LogMessage
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import app.log.Logger2

 internal suspend fun loadAndSwitchLanguageCoroutine(activity: SplitInstallActivity) {
    try {
        val lang = StaticData.lang
        Logger2.e("SplitMsg", {"loadAndSwitchLanguage lang=${lang}"})
        val manager = activity.manager
        val installedModules = manager.installedModules
        // The module name is formatted from a string resource with the language code, so each
        // language maps to its own module.
        val langPackage = activity.getString(2131886495, lang)

        val isModuleAlreadyInstalled = installedModules.contains(langPackage)
        val requestBuilder = SplitInstallRequest.newBuilder()
        // Set by either check; it stays false when, for example, the base is current and offline
        // images are off, which leads to immediate unzipping.
        var startRequest = false
        if (RepoItems.needInstallOrUpgradeBase()) {
            if (!(activity.manager.installedLanguages.contains(lang))) {
                Logger2.e("SplitMsg", {"loadAndSwitchLanguage requestBuilder.addLanguage lang=${lang}"})
                requestBuilder.addLanguage(LocaleHelper.getLocaleForLang(lang))
                val imageSearcherSettingsDownloadModuleName = SearchUtils.getAppContext().getString(2131886494)
                requestBuilder.addModule(imageSearcherSettingsDownloadModuleName)
                startRequest = true
            }
        }
        //if not downloaded - download
        if ((!isModuleAlreadyInstalled) && StaticData.images_offline) {
            Logger2.e("SplitMsg", LogMessage(langPackage, 8))
            requestBuilder.addModule(langPackage)
            startRequest = true
        }

        // Load and install the requested feature module.
        if (startRequest) {
            val request = requestBuilder.build()
            activity.manager.startInstall(request).addOnFailureListener(
                    InstallFailureListener(activity, 13)
            )
            Logger2.e("SplitMsg", LogMessage(lang, 9))
            val installingText = activity.getString(2131886543)
            activity.updateProgressUi(0, installingText)
        } else {
            Logger2.e("SplitMsg") {"loadAndSwitchLanguage no need install lang=${lang}"}
            activity.startUnzipForLanguage(lang)
        }
    } catch (e:Throwable) {
        var stackTrace = e.stackTrace
        var res = StringBuilder()
        stackTrace.forEach {
            res.append(it.toString()).append("\n")
        }
        var trace = res.toString()
        activity.showToast("Error in loadAndSwitchLanguage: $trace")
    }
}
