/*
 * Checks how incoming VIEW links are routed. The manifest must resolve them to DeepLinkActivity,
 * which then starts the article screen, the premium screen with a sale id, or the splash with no
 * extras, and finishes itself each time. The link helper builds https intents on the app's own
 * host. MoreScreens.freshProcess runs right after the server starts, as each instance is built.
 */
package com.sylerel.medical.app

import android.content.Intent
import android.net.Uri
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.ui.deeplinks.DeepLinkActivity
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val server = LocalServer.ofProject().start().also { MoreScreens.freshProcess() }

    @After
    fun stop() = server.stop()

    private fun link(path: String, host: String = RuntimeEnvironment.getApplication().getString(R.string.deep_link_host)) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://$host/$path"))

    /** The manifest's VIEW filter takes the link; a page link opens the app on that page's article. */
    @Test
    fun pageLinkOpensTheAppOnThatPage() {
        val intent = link("page/en/Appeal")
        val resolved = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0)
        // single() also fails if any other activity claims the same intent.
        assertEquals(DeepLinkActivity::class.java.name, resolved.single().activityInfo.name)

        val app = AppRunner().start(DeepLinkActivity::class.java, intent)
        // The whole chain has to land on a DetailActivity whose title view reads Appeal.
        assertTrue(app.runUntil(60) { (it.current as? DetailActivity)?.titleView?.text?.toString() == "Appeal" })
        // The first activity is the deep-link one, which hands off and finishes.
        assertTrue(app.activities.first().isFinishing)
    }

    /** A sale link opens the premium screen with its sale id; home, unknown paths and other hosts open the splash plainly. */
    @Test
    fun saleHomeAndUnknownLinksRoute() {
        // setup() runs the activity through resume; the started intent is then read back with
        // nextStarted, without creating the premium screen.
        Robolectric.buildActivity(DeepLinkActivity::class.java, link("sale/spring24")).setup()
        val sale = nextStarted()!!
        assertEquals(SelsaLinActivity::class.java.name, sale.component!!.className)
        assertEquals("spring24", sale.getStringExtra("saleid"))

        // The last case is a VIEW intent with no data at all, which must fall back to the splash
        // just like an unknown path or a foreign host.
        for (other in listOf(link("home"), link("nothing/here"), link("home", host = "other.example.net"), Intent(Intent.ACTION_VIEW))) {
            val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, other).setup().get()
            val home = nextStarted()!!
            assertEquals(FirstPrepare::class.java.name, home.component!!.className)
            // No lang_code extra means the splash is opened plainly, not aimed at a page.
            assertFalse(home.hasExtra("lang_code"))
            assertTrue(activity.isFinishing)
        }
    }
}
