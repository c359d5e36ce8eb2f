/*
 * Checks what the app takes from its remote config and links catalogue, and its install-referrer
 * and logging paths. Each test starts the app from FirstPrepare against a LocalServer built from
 * its own files. serve writes files into a fresh temp directory and starts a server there. config
 * builds the remote_config.json entry from raw JSON values. startApp waits until the main list
 * shows and LinkManager holds links. The remote config, the API client and LinkManager live for
 * the whole JVM, so freshProcess clears them before each test, and activateEmptyConfig leaves an
 * empty config active both before and after. Results are read from the config component, the
 * default preferences and Robolectric's captured log.
 */
package com.sylerel.medical.app

import android.content.ComponentName
import android.graphics.Color
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import app.api.ApiClientHolder
import app.config.SearchUtils
import app.log.LinkManager
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.application.MyApplication
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Files

/**
 * Issue 10: remote config, the links catalogue, analytics and crash reports, the install referrer;
 * each from the app's start with a local server of the test's own files.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigLinksTest {
    private val servers = ArrayList<LocalServer>()

    /**
     * One English section with a MEDIUM link (id 7) and a LOW link (id 8). These ids differ from
     * the bundled catalogue's 1 and 2, so a test can tell which catalogue was loaded.
     */
    private val catalogue = """[{"lang":"en","links":[
        {"id":7,"priority":"MEDIUM","definition":"Served medium","url":"https://links.example/m"},
        {"id":8,"priority":"LOW","definition":"Served low","url":"https://links.example/l"}]}]"""

    /** A local server of [files] (path to text; ${'$'}{server} is its address), named by the remote-config setting. */
    private fun serve(vararg files: Pair<String, String>): LocalServer {
        // A new directory for each call, so one server's files never appear on another.
        val root = Files.createTempDirectory("www").toFile()
        // mkdirs comes first so that a nested path such as links/links_v2.json can be written.
        files.forEach { (path, text) -> File(root, path).apply { parentFile.mkdirs() }.writeText(text) }
        return LocalServer(root).start().also { servers += it }
    }

    /**
     * Values are inserted as raw JSON, so a string value must carry its own quotes. config("a" to
     * "5", "b" to "\"x\"") gives {"a":5,"b":"x"}, and with no values the result is {}.
     */
    private fun config(vararg values: Pair<String, String>) =
        "remote_config.json" to values.joinToString(",", "{", "}") { (k, v) -> "\"$k\":$v" }

    private fun startApp(): AppRunner = AppRunner().start(FirstPrepare::class.java).apply {
        // The splash's loads (remote config, then the catalogue) done too, so none runs on into the next test
        assertTrue(runUntil(60) { it.current is ItemsListActivity && LinkManager.links.isNotEmpty() })
    }

    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    /**
     * The same default preferences the app reads, for example links_json and launch_count.
     */
    private fun prefs() = androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * A getter, so each read fetches the current component rather than one held from before the
     * app started.
     */
    private val component get() = SearchUtils.getAppInstance().component

    /** The process-wide state of an earlier app run in this JVM: none, as on a fresh install. */
    @Before
    fun freshProcess() {
        // Static fields outlive a test, so each one is pointed back at this test's application or
        // reset to empty.
        MyApplication.appContext = RuntimeEnvironment.getApplication()
        RemoteConfigLoader.instance = null
        ApiClientHolder.api = null
        LinkManager.links = emptyList()
        activateEmptyConfig()
        StaticData.linksJson = ""
    }

    @After
    fun stopServers() {
        activateEmptyConfig()
        servers.forEach { it.stop() }
    }

    /** Leaves the remote config with nothing activated, for whatever runs next in this JVM. */
    private fun activateEmptyConfig() {
        // Serves {} as the config for this one fetch.
        val server = serve(config())
        val task = FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // Polls the Task every 10 ms, because the next step stops the server that the fetch reads
        // from.
        while (!task.isComplete) Thread.sleep(10)
        server.stop()
        // Removed from servers so that stopServers does not stop it a second time.
        servers.remove(server)
    }

    // Jobs

    @Test
    fun remoteValuesReachTheirReaders() {
        // Nested sections are sent as JSON strings, hence the escaped quotes. For example, prices
        // {"3":6} is expected to give getPriceForFeature(3) = 6. Only the ending of the
        // image-search URL is checked, because ${server} becomes the served address.
        serve(
            config(
                "rate_dialog_first_start_count" to "5",
                "fullscreen_ads_cycle_count" to "9",
                "reward_by_enter_app_config" to "\"{\\\"rewardForEntry\\\":4,\\\"prices\\\":{\\\"3\\\":6}}\"",
                "config_spellcheck" to "\"{\\\"langs\\\":{\\\"en\\\":{\\\"enabled\\\":true}}}\"",
                "features_search_by_image_service_params" to "\"{\\\"service_url\\\":\\\"\${server}/welrera/\\\"}\"",
            )
        )
        startApp()
        val config = component
        assertEquals(5, config.rateDialogFirstStartCount)
        assertEquals(9, config.fullscreenAdsCycleCount)
        assertEquals(4, PreferencesHelper.getRewardForEntry())
        assertEquals(6, PreferencesHelper.getPriceForFeature(3))
        assertTrue(config.getSpellcheckForLang().enabled)
        assertTrue(config.welreRaParams.serviceUrl.endsWith("/welrera/"))
    }

    @Test
    fun catalogueLinksShowUnderAnArticle() {
        // feature_promo_links turns the catalogue on, and promo_links_url points it at links/ on
        // this server, where links_v2.json is placed.
        serve(config("feature_promo_links" to "true", "promo_links_url" to "\"\${server}/links/\""), "links/links_v2.json" to catalogue)
        val app = startApp()
        // startApp is already satisfied by any links, so this waits for id 7, which only the
        // served catalogue has.
        assertTrue(app.runUntil(20) { LinkManager.links.flatMap { it.links }.any { it.id == 7 } })
        (app.current as ItemsListActivity).openDetail(1)
        // The MEDIUM link and the LOW link are both expected in the article's texts.
        assertTrue(app.runUntil(30) { it.current is DetailActivity && it.texts().any { t -> t.startsWith("Served medium") } })
        assertTrue(app.texts().any { it.startsWith("Served low") })
        // Stored for the next start
        assertTrue(app.runUntil(5) { prefs().getString("links_json", "")!!.contains("Served low") })
    }

    @Test
    fun startReportsToCrashlyticsAndTheReferrerResultAndServesTheBundledCatalogue() {
        val app = startApp()
        // The Crashlytics report made at start shows in the log as a line containing key ABI=.
        assertTrue(logged("key ABI="))
        // No Play Store here: the client's own "feature not supported" result, and the client is closed
        assertTrue(logged("onInstallReferrerSetupFinished responseCode: 2"))
        assertEquals(3, (app.current as ItemsListActivity).installReferrerClient!!.state)
        // With no config server, the bundled catalogue serves: MEDIUM asks for medium links only; LOW for both
        app.runUntil(3)
        assertEquals(setOf(1, 2), LinkManager.links.flatMap { it.links }.map { it.id }.toSet())
        // Both MEDIUM calls with null give link 1. With that link passed as the second argument, a
        // LOW request gives link 2.
        assertEquals(1, LinkManager.getLink(Link.PRIORITY.MEDIUM, null)!!.id)
        val one = LinkManager.getLink(Link.PRIORITY.MEDIUM, null)
        assertEquals(2, LinkManager.getLink(Link.PRIORITY.LOW, one)!!.id)
    }

    @Test
    fun referrerFromThePlayServiceReachesAnalytics() {
        // Installs a Play Store package with a service for the referrer bind action, so the app's
        // referrer client can connect to it.
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            @Suppress("DEPRECATION")
            versionCode = 80837300
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
        })
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        pm.addServiceIfNotPresent(service)
        pm.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Robolectric returns this Binder to any bind to that component. Its override c answers
        // with a Bundle that holds only install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply {
                // nocookie has no value, and spring%20sale is URL-encoded. The expected event has
                // it decoded to "spring sale", the keys in alphabetical order, nocookie dropped
                // and a missing utm_term shown as empty.
                putString("install_referrer", "utm_source=news&utm_medium=mail&nocookie&utm_campaign=spring%20sale")
            }
        })
        assertTrue(startApp().runUntil(5) { logged("event campaign_details {campaign=spring sale, medium=mail, source=news, term=}") })
    }

    // Rules and error paths

    @Test
    fun aLaterLaunchAsksForNoReferrer() {
        // The app reads the count at start. With 2 stored, no referrer client is created and no
        // setup result is logged.
        prefs().edit().putInt("launch_count", 2).commit()
        val app = startApp()
        assertEquals(null, (app.current as ItemsListActivity).installReferrerClient)
        assertFalse(logged("onInstallReferrerSetupFinished"))
    }

    @Test
    fun aBadJsonSectionKeepsItsValueAndTheRestStillApply() {
        // The spellcheck section is not valid JSON. Spellcheck should keep its disabled default
        // while show_button_search_by_image still applies, and the bad text should appear in the
        // log.
        serve(config("config_spellcheck" to "\"{not json\"", "show_button_search_by_image" to "true"))
        startApp()
        assertFalse(component.getSpellcheckForLang().enabled)
        assertTrue(component.showButtonWelreRa)
        assertTrue(logged("log jsonStrSpellcheck is '{not json'"))
    }

    @Test
    fun aBadColourKeepsItsValueAndTheRestStillApply() {
        // "green-ish" is not a colour. The OK colour should keep #5FD1DF, while the valid cancel
        // colour and both numbers on either side still load, and no loading failure is logged.
        serve(
            config(
                "fullscreen_ads_cycle_count" to "9",
                "scanner_active_rewarded_dialog_ok_color" to "\"green-ish\"",
                "scanner_active_rewarded_dialog_cancel_color" to "\"#112233\"",
                "pdf_export_repeat_count" to "8",
            )
        )
        startApp()
        assertFalse(logged("remote config loading failed"))
        assertEquals(9, component.fullscreenAdsCycleCount)
        assertEquals(Color.parseColor("#5FD1DF"), component.scannerOkColor)
        assertEquals(Color.parseColor("#112233"), component.scannerCancelColor)
        assertEquals(8, component.pdfExportRepeatCount)
    }

    @Test
    fun remoteDialogStringsLaterSectionWinsOtherLanguagesFallBackToTheResource() {
        // Builds a quoted JSON string holding a one-entry list. For example, strings("a", "en",
        // "X") gives "[{\"name\":\"a\",\"localizeStrings\":[{\"lang\":\"en\",\"value\":\"X\"}]}]".
        fun strings(name: String, lang: String, value: String) =
            """"[{\"name\":\"$name\",\"localizeStrings\":[{\"lang\":\"$lang\",\"value\":\"$value\"}]}]""""
        serve(
            config(
                "scanner_active_rewarded_dialog_strings" to strings("menu_share_item_title", "en", "First"),
                "menu_share_strings" to strings("menu_share_item_title", "en", "Second"),
                "rewarded_features" to strings("menu_share_title_chooser", "de", "Teilen mit"),
            )
        )
        startApp()
        val strings = component.dialogStringsStore
        assertEquals("Second", strings.getString(R.string.menu_share_item_title))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.menu_share_title_chooser),
            strings.getString(R.string.menu_share_title_chooser))
    }

    @Test
    fun aFailedCatalogueRequestKeepsTheStoredCatalogue() {
        // The stored and served texts differ only in their definitions, which shows which
        // catalogue LinkManager holds.
        val stored = catalogue.replace("Served", "Stored")
        prefs().edit().putString("links_json", stored).commit()
        val server = serve(config("promo_links_url" to "\"\${server}/links/\""))
        // The server has no links/links_v2.json, so this request fails once it has been made, and
        // the stored catalogue should stay.
        startApp().runUntil(20) { server.requests.contains("/links/links_v2.json") }
        assertEquals("Stored medium", LinkManager.getLink(Link.PRIORITY.MEDIUM, null)!!.definition)
    }
}
