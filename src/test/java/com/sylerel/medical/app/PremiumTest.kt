/*
 * Robolectric tests that run the app from its splash activity against a local server and then
 * exercise premium and billing: the pack page and its buy button, purchase processing and
 * revocation, the coins dialog, the daily reward and the rewarded full-text offer. Store answers
 * come from faked product details and purchases. Purchases are also fed straight into
 * DispatchRunnable and DispatchAdapter, bypassing the store flow. Each test starts as if in a new
 * process: the teardown clears the static billing manager, billing database, faked store answers
 * and pack flag, so nothing carries over into the next test.
 */
package com.sylerel.medical.app

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.dispatch.BillingManager
import app.dispatch.DispatchAdapter
import app.dispatch.DispatchRunnable
import app.log.AppExecutor
import app.log.WidgetPackLoader
import app.mainscreen.FulltextInitial
import app.mainscreen.FulltextLocked
import app.premium.dialog.PurchaseDialog
import billing.model.ErrorInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import selsalin.PremiumJsBridge
import selsalin.PricePageClient
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import androidx.appcompat.app.AlertDialog as CompatAlertDialog

/** The premium screen, buying, the purchase checks, the coins dialog and the rewarded-unlock offer. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * A getter, so each use reads Robolectric's current application rather than one captured when
     * the test object was built.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by tests that start a server; it stays null otherwise, and the teardown then skips
     * the stop.
     */
    private var server: LocalServer? = null

    @After
    fun endProcess() {
        server?.stop()
        // The billing manager, its database, the store's answers and the pack flag are process
        // statics; the next test is a new process, whose start binds a new manager.
        BillingManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        LocalBillingDb.instance = null
        // Both faked lists are emptied, so the next test sees no purchases and no product details
        // unless it sets them itself.
        BillingClient.setPurchasesForTest(emptyList())
        BillingClient.setSkuDetailsForTest(emptyList())
        WidgetPackLoader.loaded = false
    }

    /**
     * The app's own settings file, holding the points under award_amount and the last start time
     * under date_last_start.
     */
    private fun settings() = app.getSharedPreferences("com.soft24hors.dictionary.united.states.supreme.court.cases.settings", Context.MODE_PRIVATE)

    /** The app from its launcher to the main list, with the saved points of today. */
    private fun startApp(points: Int = 0): AppRunner {
        // commit writes synchronously, so the values are stored before the app reads them. A last
        // start of now makes this start the second of the day, so no daily reward is added and the
        // points stay as seeded.
        settings().edit().putInt("award_amount", points).putLong("date_last_start", System.currentTimeMillis()).commit()
        server = LocalServer.ofProject().start()
        AppRunner.privacyAnswered()
        val runner = AppRunner().start(FirstPrepare::class.java)
        // Waits for the main list and for the loaded points to equal the seeded ones, which shows
        // the settings have been read.
        assertTrue(runner.runUntil(120) { it.current is ItemsListActivity && PreferencesHelper.getAward() == points })
        return runner
    }

    private fun clickDrawer(runner: AppRunner, id: Long) {
        // The cast fails the test when the main list is not the current screen.
        val main = runner.current as ItemsListActivity
        val slider = main.drawerSlider!!
        val item = slider.itemAdapter.adapterItems.first { it.identifier == id }
        slider.onDrawerItemClickListener!!.invoke(null, item, 0)
    }

    private fun openPremium(runner: AppRunner): SelsaLinActivity {
        // The drawer item with identifier 1000 leads to the premium screen, as the wait below
        // checks.
        clickDrawer(runner, 1000L)
        assertTrue(runner.runUntil(60) { it.current is SelsaLinActivity })
        return runner.current as SelsaLinActivity
    }

    /**
     * Builds a store purchase from its JSON. State 0 and state 4 are used below for a paid and a
     * pending purchase. The token is "t-" plus the order, so purchases with different orders stay
     * distinct. The second argument is the signature, and the bad-signature test relies on it
     * failing the check.
     */
    private fun purchase(state: Int, sku: String = "com.ads.disable", order: String = "GPA.1") = Purchase(
        """{"orderId":"$order","productId":"$sku","purchaseState":$state,"purchaseTime":43200000,"purchaseToken":"t-$order","acknowledged":false}""",
        "bm90LWEtc2lnbmF0dXJl"
    )

    /**
     * Runs the main looper's due tasks, so updates posted by billing callbacks reach the
     * preferences and flows before the asserts read them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The premium screen from the drawer, once the start has loaded the pack the remote config names:
     * the main screen's ads setup (which then logs getBanner()) may apply the remote config again,
     * which loads the pack again, and while a load runs the screen shows its native layout.
     */
    private fun openPackPage(runner: AppRunner): WebView {
        assertTrue(runner.runUntil(60) { WidgetPackLoader.loaded && ShadowLog.getLogs().any { it.msg.contains("getBanner()") } })
        val webView = openPremium(runner).findViewById<WebView>(R.id.webview)!!
        // Robolectric only records the URL passed to the WebView, so a non-null value means the
        // screen has chosen which page to show.
        assertTrue(runner.runUntil(60) { shadowOf(webView).lastLoadedUrl != null })
        return webView
    }

    @Test
    fun buyOnThePackPageLaunchesTheStoreFlowWhichEndsWithoutAPurchase() {
        // A product with price 1.99; the page later receives it as setPrice(' - 1.99').
        val json = """{"productId":"com.ads.disable","type":"inapp","price":"1.99","title":"t","description":"d"}"""
        BillingClient.setSkuDetailsForTest(listOf(SkuDetails(json)))
        val runner = startApp()
        val billing = BillingManager.getInstance()
        // Waits until the manager reports purchaseResult true after the start, so the results
        // checked later come from this test's actions.
        assertTrue(runner.runUntil(60) { billing.purchaseResult.value == true })
        val webView = openPackPage(runner)
        val screen = runner.current
        // The page of the pack the remote config names, served from the loaded pack
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.endsWith("/premium_bay_packs/pack/premium_en.html"))
        // The client serves the page from the unpacked pack; its body must equal the same entry in
        // the zip the local server ships.
        val page = webView.webViewClient.shouldInterceptRequest(webView, FakeRequest(Uri.parse(url)))!!
        val shipped = ZipFile("stubs/localserver/www/premium_wall/v1/en/pack.zip").use { it.getInputStream(it.getEntry("pack/premium_en.html")).reader().readText() }
        assertEquals(shipped, page.data.reader().readText())
        // The premium screen counts its showings in a separate preferences file; a count of at
        // least 1 shows this opening was recorded.
        val shows = app.getSharedPreferences("com.soft24hors.dictionary.united.states.supreme.court.cases.settings.premium_bay_worker", Context.MODE_PRIVATE)
        assertTrue(runner.runUntil(30) { shows.getInt("countSelsaLinActivityShow", 0) >= 1 })
        // Once the page has loaded (Robolectric's WebView loads nothing: its end is reported here), the
        // screen hands it the store's price
        assertTrue(runner.runUntil(60) { webView.webViewClient is PricePageClient })
        // The price script is evaluated only when the page reports its end, so the last evaluated
        // JavaScript is checked right after this call.
        webView.webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        assertEquals("setPrice(' - 1.99');", shadowOf(webView).lastEvaluatedJavascript)
        // The page's buy button
        (shadowOf(webView).getJavascriptInterface("AndroidInterface") as PremiumJsBridge).upgrade()
        // The launched flow ends with USER_CANCELED (code 1), which is only logged.
        assertTrue(runner.runUntil(30) { ShadowLog.getLogs().any { it.msg.contains("[BillingRepository] Response Code: 1,") } })
        // Runs a little longer so that any late error or grant would appear before the asserts.
        runner.runUntil(2)
        assertNull(billing.errorMessage.value)
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        // A cancelled flow leaves the premium screen open and current.
        assertTrue(runner.current === screen && !screen.isFinishing)
    }

    // A pack with an entry outside its folder is not installed: no version is recorded, so the
    // next load fetches it again.
    @Test
    fun aPackWithAnEntryOutsideItsFolderIsNotInstalled() {
        // A throwaway server root that holds only this pack, at premium_wall/v2/en/pack.zip.
        val root = Files.createTempDirectory("www").toFile()
        ZipOutputStream(File(root, "premium_wall/v2/en/pack.zip").apply { parentFile.mkdirs() }.outputStream()).use { zip ->
            listOf("pack/premium_en.html", "pack/premium_en_sale.html", "pack/premium_en_already_purchased.html", "../outside.html").forEach {
                zip.putNextEntry(ZipEntry(it))
                zip.write("<p>page</p>".toByteArray())
                zip.closeEntry()
            }
        }
        server = LocalServer(root).start()
        val dir = File(app.filesDir, "premium_bay_packs")
        // load reports the rejected pack by returning false.
        assertFalse(runBlocking { WidgetPackLoader.load(app, "${server!!.url}/premium_wall/v2/en/pack.zip", dir) })
        // downloaded_indicator.txt is where an installed version is recorded; its absence means
        // the next load downloads the pack again.
        assertFalse(File(dir, "downloaded_indicator.txt").exists())
    }

    @Test
    fun purchasesWithABadSignatureOrPendingGrantNothing() {
        val runner = startApp()
        val billing = BillingManager.getInstance()
        assertTrue(runner.runUntil(60) { billing.purchaseResult.value == true })
        // Cleared, so that any value the processing assigns afterwards shows up in the assert
        // below.
        billing.purchaseResult.value = null
        // Processing the store's answer: the paid one fails the signature check, the pending one is
        // only kept.
        val purchases = setOf(purchase(0, order = "GPA.paid"), purchase(4, order = "GPA.pending"))
        // Processing runs on its own thread, off the main thread, and join makes sure it has
        // finished before the looper runs what it posted.
        thread { DispatchRunnable(billing, purchases, 0).run() }.join()
        runner.runUntil(5)
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        assertFalse(settings().getBoolean("disabledADS", false))
        assertNull(billing.purchaseResult.value)
        // Without a grant the app is not restarted at the splash, unlike in
        // aGrantedProductRestartsTheAppAtTheSplash.
        assertFalse(runner.current is FirstPrepare)
    }

    @Test
    fun aGrantedProductRestartsTheAppAtTheSplash() {
        val runner = startApp()
        openPremium(runner)
        val billing = BillingManager.getInstance()
        assertTrue(runner.runUntil(60) { billing.purchaseResult.value == true })
        // The grant that follows an acknowledged purchase (no purchase passes the check here).
        AppExecutor.getInstance().execute(DispatchRunnable(billing, purchase(0), 2))
        assertTrue(runner.runUntil(60) { it.current is FirstPrepare })
        assertTrue(PreferencesHelper.isAdsDisabled(app))
    }

    @Test
    fun anUnknownProductOrAFailedAcknowledgeRevokesTheEntitlement() {
        val runner = startApp()
        val billing = BillingManager.getInstance()
        assertTrue(runner.runUntil(60) { billing.purchaseResult.value == true })
        // The flag is saved as true first, so that the revocation is visible.
        PreferencesHelper.savePurchase(app, PreferencesHelper.Purchase.DISABLE_ADS, true)
        // Run directly on the test thread; idle then delivers what it posted to the flows.
        DispatchRunnable(billing, purchase(0, sku = "other"), 2).run()
        idle()
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        // The error message carries the unknown product id as given.
        assertEquals("unknow SKU:other", billing.purchaseError.value)
        assertEquals(false, billing.purchaseResult.value)

        PreferencesHelper.savePurchase(app, PreferencesHelper.Purchase.DISABLE_ADS, true)
        // A failed acknowledgement with response code 6 revokes the flag, sets adsDisabled to
        // false and passes its message on as errorMessage.
        DispatchAdapter(billing, purchase(0), 0).onBillingResult(ErrorInfo(6, "acknowledge failed"))
        idle()
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        assertEquals(false, billing.adsDisabled.value)
        assertEquals("acknowledge failed", billing.errorMessage.value)
    }

    @Test
    fun aSavedPremiumFlagIsRevokedWhenTheStoreHasNoPurchase() {
        // A premium flag saved before this start, which the store faked here does not back with
        // any purchase.
        settings().edit().putBoolean("disabledADS", true).commit()
        val runner = startApp()
        val billing = BillingManager.getInstance()
        assertTrue(runner.runUntil(60) { billing.purchaseResult.value == true })
        assertFalse(PreferencesHelper.isAdsDisabled(app))
        assertFalse(settings().getBoolean("disabledADS", true))
    }

    @Test
    fun coinsDialogFromTheDrawerBuysAFeatureWithPoints() {
        val runner = startApp(points = 12)
        // Identifier 12 opens the coins dialog, which is found by its tag award_dialog.
        clickDrawer(runner, 12L)
        val activity = runner.current as FragmentActivity
        assertTrue(runner.runUntil(30) { activity.supportFragmentManager.findFragmentByTag("award_dialog") != null })
        val dialog = activity.supportFragmentManager.findFragmentByTag("award_dialog") as PurchaseDialog
        assertEquals(activity.getString(R.string.award_info, "12"), dialog.awardText!!.text.toString())
        // Feature 10 costs 10 points: 12 − 10 leaves 2, both in the shown text and in the settings
        // file.
        dialog.feature10Button!!.performClick()
        assertTrue(runner.runUntil(30) { PreferencesHelper.featureIsActivated(10) })
        assertTrue(runner.runUntil(30) { dialog.awardText!!.text.toString() == activity.getString(R.string.award_info, "2") })
        assertEquals(activity.getString(R.string.tenMil_bought), dialog.feature10Title!!.text.toString())
        assertEquals(2, settings().getInt("award_amount", -1))
        // Print to PDF costs 5 points: refused, and the row tells what is missing.
        dialog.feature3Button!!.performClick()
        // The refused row shows its info line instead of activating the feature, and the points
        // stay at 2.
        assertTrue(runner.runUntil(30) { dialog.feature3Info!!.visibility == android.view.View.VISIBLE })
        assertFalse(PreferencesHelper.featureIsActivated(3))
        assertEquals(2, PreferencesHelper.getAward())
        assertEquals(2, settings().getInt("award_amount", -1))
        dialog.termsButton!!.performClick()
        // The terms button fills the terms text.
        assertTrue(dialog.termsText!!.text.isNotEmpty())
    }

    @Test
    fun theDailyRewardIsPaidOncePerCalendarDay() {
        // One calendar day back, so the coming start is the first of today and pays the reward: 40
        // + 1 = 41.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.timeInMillis
        settings().edit().putInt("award_amount", 40).putLong("date_last_start", yesterday).commit()
        server = LocalServer.ofProject().start()
        AppRunner.privacyAnswered()
        val runner = AppRunner().start(FirstPrepare::class.java)
        // The first start of the day pays the entry reward (1 point).
        assertTrue(runner.runUntil(120) { PreferencesHelper.getAward() == 41 })
        // A second start on the same day pays nothing; a clock moved back pays nothing either.
        runBlocking { PreferencesHelper.loadSettings(app) }
        assertEquals(41, PreferencesHelper.getAward())
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis
        // A last start dated tomorrow, that is, after the current clock, also pays nothing, so the
        // points stay at 41.
        settings().edit().putLong("date_last_start", tomorrow).commit()
        runBlocking { PreferencesHelper.loadSettings(app) }
        assertEquals(41, PreferencesHelper.getAward())
    }

    /** The shown dialog with [text] (the privacy question may show beside it). */
    private fun dialogWith(runner: AppRunner, text: String) = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && runner.texts(it.window!!.decorView).contains(text) } as? CompatAlertDialog

    @Test
    fun rewardedOfferShowsTheAdFailureThenUnlocksWithPoints() {
        val runner = startApp(points = 10)
        val main = runner.current as ItemsListActivity
        // A local helper that binds this test's runner to the shared dialog lookup.
        fun dialogWith(text: String) = dialogWith(runner, text)
        val offerText = main.getString(R.string.text_offer_full_text_install)
        // Setting filterFulltext to FulltextLocked in the view model's state is what brings up the
        // offer dialog.
        main.viewModel.mutableState.update { it.copy(filterFulltext = FulltextLocked) }
        assertTrue(runner.runUntil(30) { dialogWith(offerText) != null })
        val offer = dialogWith(offerText)!!
        // The ad never fills, so watching it ends in the error dialog.
        offer.getButton(CompatAlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(runner.runUntil(10) { dialogWith(main.getString(R.string.s_error_adsvideo)) != null })
        dialogWith(main.getString(R.string.s_error_adsvideo))!!.dismiss()

        // The state goes back to FulltextInitial for a run before being locked again, so it really
        // changes; the wait then requires a new dialog instance, not the dismissed first one.
        main.viewModel.mutableState.update { it.copy(filterFulltext = FulltextInitial) }
        runner.runUntil(1)
        main.viewModel.mutableState.update { it.copy(filterFulltext = FulltextLocked) }
        assertTrue(runner.runUntil(30) { dialogWith(offerText).let { it != null && it !== offer } })
        val second = dialogWith(offerText)!!
        // The negative button pays with points: the 10 seeded points buy feature 10, leaving 0,
        // and the dialog closes.
        second.getButton(CompatAlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(runner.runUntil(30) { PreferencesHelper.featureIsActivated(10) && !second.isShowing })
        assertEquals(0, PreferencesHelper.getAward())
    }

    // The offer's premium button opens the premium screen; its analytics event keeps to the 40
    // characters of an event name.
    @Test
    fun rewardedOfferPremiumButtonOpensThePremiumScreen() {
        val runner = startApp()
        val main = runner.current as ItemsListActivity
        val offerText = main.getString(R.string.text_offer_full_text_install)
        main.viewModel.mutableState.update { it.copy(filterFulltext = FulltextLocked) }
        assertTrue(runner.runUntil(30) { dialogWith(it, offerText) != null })
        // The neutral button is the offer's premium button.
        dialogWith(runner, offerText)!!.getButton(CompatAlertDialog.BUTTON_NEUTRAL).performClick()
        assertTrue(runner.runUntil(10) { it.current is SelsaLinActivity })
        // fulltext_rewarded_ads_dialog_premium_bay is exactly 40 characters, and the trailing
        // space in the match rules out any longer name.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("event fulltext_rewarded_ads_dialog_premium_bay ") })
    }

    /**
     * A minimal main-frame GET request with no headers, enough to call shouldInterceptRequest on
     * the client directly.
     */
    private class FakeRequest(private val uri: Uri) : android.webkit.WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
