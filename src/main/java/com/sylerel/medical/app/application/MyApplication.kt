package com.sylerel.medical.app.application

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.adapter.async.OkHttpBridge
import app.config.SearchUtils
import app.cursor.loader.RefContentDbHelper
import app.startup.CrashReportSetup
import app.startup.DeferredInit
import app.startup.InitStep
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.log.Logger2

class MyApplication : Application() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and its other
     * children.
     */
    val appScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val componentLazy = lazy(InitStep.adsManager)
    val component get()=componentLazy.value
    /**
     * Built during construction, so it exists before attachBaseContext and onCreate run.
     */
    val componentHolder = OkHttpBridge().also {it.delegate = DeferredInit(this, 0)
    }


    companion object {
        lateinit var appContext: Context
        lateinit var instance: MyApplication
    }


    override fun attachBaseContext(base: Context) {
        Logger2.addTag("DATABASE", InitStep.databaseLog)
        super.attachBaseContext(base)
        // Called after super.attachBaseContext, since SplitCompat needs the base context attached.
        SplitCompat.install(this)
    }


    fun restartToSplash(activity: Activity){
        val intent = Intent(activity, FirstPrepare::class.java)
        SearchUtils.optimizeInstallLocation()
        val holder = componentHolder
        (holder.lazyValue() as RefContentDbHelper).closeDatabases()
        // drop the cached helper so the next access creates a new one
        synchronized(holder) {
            holder.extra = null
        }
        // From Android 10, activity starts from the background can be blocked, so the launch is
        // made now rather than by a delayed alarm.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent)
            activity.finish()
        } else {
            // NEW_TASK is required when starting from the application context; CLEAR_TASK removes
            // the task's existing activities.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            super.startActivity(intent)
            activity.finish()
        }
    }

    init{
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.level = 1
        Logger2.init()
        Logger2.addRootTag("BaseMyApplication", InitStep.appLog)
        Logger2.addTag("AdsManager", InitStep.adsLog)
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        // Runs on Dispatchers.Default in the process lifecycle scope, keeping crash-report setup
        // off the main thread.
        owner.lifecycleScope.launch(Dispatchers.Default, block = CrashReportSetup(owner, null))
    }



}
