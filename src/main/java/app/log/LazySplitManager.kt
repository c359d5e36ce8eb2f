/*
 * Builds the split install manager once, on the first getManager call, from the application
 * context. It picks the real Play manager when the Play Store package is installed, and otherwise
 * the library's testing fake over a local splits folder.
 */
package app.log

import android.content.pm.PackageManager
import app.config.SearchUtils
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.testing.FakeSplitInstallManagerFactory
import java.io.File

/**
 * The feature-delivery manager, made once. Where the Play Store is not installed, the library's
 * own fake manager stands in, serving modules from filesDir/splits.
 */
object LazySplitManager {
    val splitInstallManagerLazy: Lazy<SplitInstallManager> = lazy {
        val context = SearchUtils.getAppContext()
        // getPackageInfo throws NameNotFoundException when the package is absent, and that is the
        // only outcome counted as missing.
        val hasPlayStore = try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (hasPlayStore) SplitInstallManagerFactory.create(context)
        else FakeSplitInstallManagerFactory.create(context, File(context.filesDir, "splits").apply { mkdirs() })
    }

    /**
     * Every call returns the same instance; a lazy in its default synchronized mode runs the
     * builder once, even across threads.
     */
    @JvmStatic
    fun getManager(): SplitInstallManager = splitInstallManagerLazy.value
}
