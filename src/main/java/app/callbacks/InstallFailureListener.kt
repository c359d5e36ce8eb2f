/*
 * When a split install fails, this listener logs the error and still starts unpacking for the
 * current language, so the install failure does not halt the flow here.
 */
package app.callbacks

import app.language.SplitInstallActivity
import app.log.Logger2
import com.google.android.gms.tasks.OnFailureListener
import com.sylerel.medical.app.data.models.StaticData

/**
 * A language or data module that cannot be installed is left out: the base data is unpacked all
 * the same.
 */
class InstallFailureListener(private val activity: SplitInstallActivity, private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger2.error("SplitMsg", e) { "startInstall failed" }
        activity.startUnzipForLanguage(StaticData.lang)
    }
}
