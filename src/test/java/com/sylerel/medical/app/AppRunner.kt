/*
 * Plays the Android system for end-to-end tests. Building it installs a keystore provider, clears
 * the view-model factory's cached instance and creates the startup provider. start() builds an
 * activity, brings it to resumed and appends it. runUntil() advances the main looper in 100 ms
 * slices while sleeping in real time, turns started intents into running services and activities,
 * and tears down finishing activities. current is always the last activity started, whatever its
 * state. The companion's helpers prepare device state before a run.
 */
package com.sylerel.medical.app

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs the app as Android would: the main looper advances with the clock while background work runs
 * on real threads, and each activity that the app starts is created and resumed in turn.
 */
class AppRunner {
    init {
        // The device's keystore, which Robolectric lacks.
        keystore.AndroidKeyStoreProvider.install()
        // The view-model factory keeps the first test's Application for the whole JVM; each run gets its own
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // The manifest's startup provider, which Android creates at process start (the process
        // lifecycle that binds the billing manager); Robolectric creates providers only on use.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    val activities = ArrayList<Activity>()
    /**
     * last() throws if no activity has been started, so start() must come first.
     */
    val current: Activity get() = activities.last()
    /**
     * Services are created from started intents in the order they were started.
     */
    val services = ArrayList<Service>()
    /** Started intents that name no component (views, sends): what the app hands to other apps. */
    val outsideIntents = ArrayList<Intent>()

    /**
     * Index for index with activities, so that each one's lifecycle can be driven later.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): AppRunner = apply {
        // setup() takes the new activity through create, start and resume before it is appended.
        controllers += Robolectric.buildActivity(type, intent).setup()
        activities += controllers.last().get()
    }

    /** Advances up to [seconds] of app time until [done] holds, following the activities started. */
    fun runUntil(seconds: Int = 20, done: (AppRunner) -> Boolean = { false }): Boolean {
        // Each slice sleeps 50 ms of real time and then advances the looper by 100 ms. For
        // example, runUntil(30) makes up to 300 slices, or 30 seconds of app time in at least 15
        // seconds of real time.
        repeat(seconds * 10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            followStarted()
            // A finished activity is paused, stopped and destroyed, as Android does
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            // done is checked only after the started intents have been followed, so it sees any
            // activity that was just started.
            if (done(this)) return true
        }
        return false
    }

    private fun followStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Pending service starts are drained before activity starts.
            val intent = app.nextStartedService ?: break
            // Another app's service (a bind to the Play Store, say) does not run in this process
            val name = intent.component?.takeIf { it.packageName == RuntimeEnvironment.getApplication().packageName }?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            services += Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, services.size + 1).get()
        }
        while (true) {
            val intent = app.nextStartedActivity ?: return
            // An intent with no component is only recorded, not started. Any other intent is
            // loaded by class name and resumed through start().
            val name = intent.component?.className ?: run { outsideIntents += intent; null } ?: continue
            @Suppress("UNCHECKED_CAST")
            start(Class.forName(name) as Class<Activity>, intent)
        }
    }

    /** Runs the started app on to its main list; a failure names the screens reached and the last one's texts. */
    fun runToMain(seconds: Int = 120): AppRunner = apply {
        // The failure message lists every screen reached and the texts of the current one.
        val reached = runUntil(seconds) { it.current is com.sylerel.medical.app.ui.mainscreen.ItemsListActivity }
        org.junit.Assert.assertTrue("main list not reached: ${activities.map { it.javaClass.simpleName }} ${texts()}", reached)
    }

    /** The texts that the current screen shows. */
    fun texts(view: View = current.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(file: File) {
        val decor = current.window.decorView
        // Each side is coerced to at least 1 pixel, because a bitmap cannot be created with zero
        // width or height before layout.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /**
         * The store delivers the app's feature modules: the build's signed module APKs (target/splits)
         * go where the feature-delivery fake serves them from, and the package manager holds the
         * certificate that signed the app, as it does for an installed app.
         */
        fun deliverModules() {
            val app = RuntimeEnvironment.getApplication()
            // Copying with overwrite lets repeated runs replace modules left by an earlier run.
            File("target/splits").copyRecursively(File(app.filesDir, "splits"), overwrite = true)
            val keys = java.security.KeyStore.getInstance("PKCS12")
            File("target/debug.keystore").inputStream().use { keys.load(it, "android".toCharArray()) }
            // The certificate stored under androiddebugkey becomes the package's only signature.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
                arrayOf(android.content.pm.Signature(keys.getCertificate("androiddebugkey").encoded))
        }

        /** A returning user: the privacy question was answered on an earlier start. */
        fun privacyAnswered() = com.sylerel.medical.app.data.models.StaticData.acceptPrivacy(RuntimeEnvironment.getApplication())
    }
}
