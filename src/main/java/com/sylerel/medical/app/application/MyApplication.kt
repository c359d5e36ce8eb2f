/*
 * Application object that owns app-wide singletons and drives the splash flow. Property
 * initializers build a main-thread coroutine scope, a lazily created remote-config loader, a
 * holder whose lazyValue the app casts to RefContentDbHelper, and a DataRepository. The init block
 * then publishes the instance. attachBaseContext installs SplitCompat, and onCreate fills
 * appContext and starts logging and crash reporting. The splash activity calls back into
 * prepareSystem, continueToMain and the error dialogs, and restartToSplash closes the databases
 * and clears the holder before relaunching FirstPrepare.
 */
package com.sylerel.medical.app.application

import com.sylerel.medical.app.ui.common.LocaleHelper
import android.app.Activity
import android.app.AlertDialog
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.language.SplitInstallActivity
import app.language.loadAndSwitchLanguageCoroutine
import app.adapter.async.OkHttpBridge
import app.config.DataRepository
import app.config.SearchUtils
import app.cursor.loader.RefContentDbHelper
import app.remoteconfig.RemoteConfigLoader
import app.startup.CrashReportSetup
import app.startup.DeferredInit
import app.startup.InitStep
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.callbacks.ActivityCallback
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.log.Logger2

class MyApplication : Application() {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope itself.
     */
    val appScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * lazy takes InitStep.remoteConfig as its initializer, so it runs once, on the first read,
     * under lazy's default synchronized mode.
     */
    val componentLazy = lazy(InitStep.remoteConfig)
    /**
     * Casts on every read, so a ClassCastException surfaces here if the initializer yields
     * anything other than a RemoteConfigLoader.
     */
    val component get()=componentLazy.value as RemoteConfigLoader
    fun getConfig() = component
    /**
     * DeferredInit receives this while the object is still being constructed, before
     * attachBaseContext and onCreate have run.
     */
    val componentHolder = OkHttpBridge().also {it.delegate = DeferredInit(this, 0)
    }
    /**
     * One DataRepository per process, handed out through dataRepository().
     */
    private val dataRepository = DataRepository()

    fun dataRepository() = dataRepository


    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
        /**
         * Set by the init block, which runs after the property initializers above it, so it is
         * available from construction onward.
         */
        lateinit var instance: MyApplication

        /** The image-search tokens' store: "auth_prefs", keys AES256-SIV, values AES256-GCM. */
        fun getEncryptedSharedPreferences(context: Context): SharedPreferences =
            EncryptedSharedPreferences.create(
                context,
                "auth_prefs",
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }


    override fun attachBaseContext(base: Context) {
        Logger2.addTag("DATABASE", InitStep.attachBase)
        super.attachBaseContext(base)
        // SplitCompat.install needs the base context attached, hence the call after super; it
        // makes the code and resources of installed split modules reachable.
        SplitCompat.install(this)
    }


    fun restartToSplash(activity: Activity){
        val intent = Intent(activity, FirstPrepare::class.java)
        SearchUtils.installSplitCompat()
        // The holder's current value is closed first. Then its extra slot is nulled under the
        // holder's monitor, so the write is serialized with any other block locking the same
        // holder.
        val holder = componentHolder
        (holder.lazyValue() as RefContentDbHelper).closeDatabases()
        // drop the cached helper so the next access creates a new one
        synchronized(holder) {
            holder.extra = null
        }
        // Below Android Q the restart goes through an RTC alarm that fires the splash intent about
        // 500 ms later, while the current activity finishes at once; RTC does not wake a sleeping
        // device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent)
            activity.finish()
        } else {
            // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK,
            // and CLEAR_TASK removes the old task's activities so the splash is the only one left.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            super.startActivity(intent)
            activity.finish()
        }
    }

    /** Shows the step's message on the splash, then runs the step. */
    fun prepareSystem(callback: ActivityCallback, message: String?, then: Runnable) {
        // The cast throws if the callback's activity is not a SplitInstallActivity. With a null
        // message the UI is left as is, and the step still runs synchronously on the caller's
        // thread.
        if (message != null) (callback.act as SplitInstallActivity).updateProgressUi(0, message)
        then.run()
    }

    /** Gets the language and data modules, then unpacks the base data; the splash opens the list. */
    fun continueToMain(callback: ActivityCallback) {
        val activity = callback.act as SplitInstallActivity
        // Runs in the activity's lifecycle scope, so destroying the splash cancels the language
        // load.
        activity.lifecycleScope.launch { loadAndSwitchLanguageCoroutine(activity) }
    }

    fun onDownloadError(callback: ActivityCallback, file: StaticData.MainFile) {
        val activity = callback.act
        // The two strings are joined to the file name with no separator added, so a file named
        // base.zip sits directly between them.
        showError(callback, activity.getString(R.string.error_message_download) + file.fileName +
            activity.getString(R.string.message_error_finish))
    }

    /** An error the splash cannot go on from: its dialog's one button closes the splash. */
    fun showError(callback: ActivityCallback, text: String) {
        val activity = callback.act
        // Not cancelable, so back presses and outside taps cannot dismiss it, and the title is a
        // fixed, unlocalized string.
        AlertDialog.Builder(activity)
            .setTitle("Error")
            .setMessage(text)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
            .setNegativeButton(activity.getString(R.string.finish)) { _, _ -> activity.finish() }
            .create()
            .show()
    }

    init{
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // the locale-attached context that the app's parts read as MyApplication.appContext
        appContext = LocaleHelper.onAttach(applicationContext)
        selsalin.PremiumPrefsLoader(this).load()
        Logger2.level = 1
        Logger2.init()
        Logger2.addRootTag("BaseMyApplication", InitStep.appCreate)
        Logger2.addTag("AdsManager", InitStep.startApp)
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        // The crash-report setup runs on Dispatchers.Default in the process-wide lifecycle scope,
        // which is not tied to any activity, so onCreate returns without waiting for it.
        owner.lifecycleScope.launch(Dispatchers.Default) { CrashReportSetup(owner).setup(this) }
    }



}
