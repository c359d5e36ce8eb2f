/*
 * Starts a LocalServer of the project, delivers AppRunner's modules and boots the app from
 * FirstPrepare for 30 seconds with no stop condition. It then prints the activity chain and the
 * last screen's texts and writes a screenshot, which needs the native graphics mode set on the
 * class.
 */
package com.sylerel.medical.app

import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Starts the app from its launcher with the local server, prints the screens it went through and
 * what the last one shows, and saves that screen to target/screen.png. Not part of the test run:
 * `mvn -B test -Dtest=StartApp -Dsurefire.redirect=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Sends the app's log to standard output, so it appears among the printed lines.
        ShadowLog.stream = System.out
        val server = LocalServer.ofProject().start()
        try {
            AppRunner.deliverModules()
            val app = AppRunner().start(FirstPrepare::class.java)
            // With no condition the app runs for the full 30 seconds.
            app.runUntil(seconds = 30)
            println("Screens: " + app.activities.joinToString(" -> ") { it.javaClass.simpleName })
            println("Shown on " + app.current.javaClass.simpleName + ":")
            app.texts().forEach { println("  $it") }
            app.screenshot(File("target/screen.png"))
            println("Screenshot: target/screen.png")
        } finally {
            // The server stops even when startup or the screenshot throws.
            server.stop()
        }
    }
}
