/*
 * Robolectric tests of the ad paths, which end in the app's own cross-promo banners, with the
 * images and lists coming from a local HTTP server. Each test starts the server and clears sticky
 * events before it runs. Afterwards it puts back the three config values captured when the test
 * instance was built and clears the consent switches. App-level tests use AppRunner to go from
 * FirstPrepare to the main list, answer the privacy dialog, and poll until the ad frame holds
 * exactly one child. Manager-level tests host a bare FrameLayout and drive the suspend APIs
 * through suspendRun on the main looper. Most branches are chosen by overwriting the config's
 * cross-promo settings, the banner JSON or the network rules.
 */
package com.sylerel.medical.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.config.SearchUtils
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.AdsBannerCrossPromoHelperDefault
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.AdsBannerCrossPromoHelperGlide
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.AdsBannerCrossPromoHelperText
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.NetworkManagerCrossPromo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import kotlinx.coroutines.runBlocking
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Issue 9: ads. The stand-in ad SDK never fills, so the screens fall through the banner waterfall
 * to the app's own cross-promo banners, served by the local server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server object.
     */
    private val server = LocalServer.ofProject()
    /**
     * The component is the app-wide settings object that the ad code reads, so writes to it in one
     * test would leak into the next without restore().
     */
    private val config = SearchUtils.getAppInstance().component
    /**
     * The next three values are read while the instance is being built, before any test body
     * changes them, so restore() always brings back the values the run started with.
     */
    private val savedSettings = config.crossPromoSettings
    private val savedBanners = config.crossPromoBanners
    private val savedRules = config.adsNetworksData

    @Before
    fun startServer() {
        // The server must be up before any screen or manager asks it for a banner list or an
        // image.
        server.start()
        // The event bus outlives a test: no "show ads" event of an earlier one is delivered here.
        SearchUtils.getDefaultScheduler().removeAllStickyEvents()
    }

    @After
    fun restore() {
        // Stop the server first, then reinstate the saved config, so a later test never sees
        // another test's banners or rules.
        server.stop()
        config.crossPromoSettings = savedSettings
        config.crossPromoBanners = savedBanners
        config.adsNetworksData = savedRules
        // Both consent switches go back to off and the stored consent answer is reset, so the next
        // test starts as if no consent form were needed or answered.
        ConsentInformation.required = false
        UserMessagingPlatform.userConsentsInForm = false
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset()
    }

    // --- jobs, from their starts ---

    @Test
    fun consentRequiredRunsFormThenPrivacyThenAds() {
        // With consent required, the start shows the consent form before the privacy step. The
        // user does not consent in it, so the first round ends with non-personalised ads.
        ConsentInformation.required = true
        val (app, main) = startMain()
        acceptPrivacy(app)
        // runUntil(30) allows up to 30 seconds of looper time for the banner to be attached.
        assertTrue(app.runUntil(30) { crossPromoShown(main.adsContent()) })
        // The form closed without consent, so ads are not personalised.
        assertTrue(StaticData.isNonPersonalizedAds())
        // At the next start the user consents in the form: ads are personalised.
        UserMessagingPlatform.userConsentsInForm = true
        // A fresh AppRunner starts from the launcher again. No privacy answer is given here,
        // because it was accepted in the first round.
        val (again, mainAgain) = startMain()
        assertTrue(again.runUntil(30) { crossPromoShown(mainAgain.adsContent()) })
        assertFalse(StaticData.isNonPersonalizedAds())
    }

    @Test
    fun articleScreenShowsCrossPromo() {
        val (app, main) = startMain()
        acceptPrivacy(app)
        // The id is the first row of the titles table, so an existing entry is always opened.
        main.openDetail(firstItemId(main))
        // AppRunner follows the started DetailActivity, so it becomes current once it is created
        // and resumed.
        assertTrue(app.runUntil(20) { it.current is DetailActivity })
        val detail = app.current
        assertTrue(app.runUntil(30) { crossPromoShown(detail.findViewById(R.id.ads_frame)) })
    }

    // --- privacy step: branches ---

    @Test
    fun declinedPrivacyLeavesTheAppWithoutAds() {
        val (app, main) = startMain()
        // The dialog is polled for, because it appears only after the start's background work.
        assertTrue(app.runUntil(20) { privacyDialog() != null })
        privacyDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining finishes the main screen, so the wait ends once isFinishing is true.
        assertTrue(app.runUntil(5) { main.isFinishing })
        // No child in the ad container means no banner was ever attached.
        assertEquals(0, main.adsContent().childCount)
    }

    @Test
    fun acceptedPrivacyIsNotAskedAgain() {
        val (app, first) = startMain()
        acceptPrivacy(app)
        assertTrue(app.runUntil(30) { crossPromoShown(first.adsContent()) })
        // The one rule network answered no fill, so it is off for the rest of the run.
        assertTrue(AdsManager.adsManagerInstance.currentRules!!.adsNetworksBanner.all { it.is_disabled })
        // started again from the launcher
        app.start(FirstPrepare::class.java).runToMain()
        // The restart runs on the same AppRunner, so current is the newly started main list, not
        // the first one.
        val main = app.current as ItemsListActivity
        assertTrue(app.runUntil(30) { crossPromoShown(main.adsContent()) })
        // The stored answer means no privacy dialog is showing this time.
        assertNull(privacyDialog())
    }

    // --- cross-promo loop rules (on the main screen) ---

    @Test
    fun loopShowsOneBannerPerCycleAndMovesOnAfterTheTimeout() {
        val (app, main) = startMain()
        // after the start's remote config has been applied
        config.crossPromoSettings = config.crossPromoSettings.copy(showTimeout = 3_000)
        acceptPrivacy(app)
        val frame = main.adsContent()
        assertTrue(app.runUntil(30) { crossPromoShown(frame) })
        val first = frame.getChildAt(0)
        val shownAt = android.os.SystemClock.uptimeMillis()
        // The identity check (!==) waits for a different view object to replace the single banner,
        // not merely for any child to be present.
        assertTrue(app.runUntil(10) { frame.childCount == 1 && frame.getChildAt(0) !== first })
        // Uptime advances only as the looper is idled, so this checks at least 3000 ms of app time
        // between the first banner and its successor. For example, 30 polling slices of 100 ms
        // each give 3000 ms.
        assertTrue(android.os.SystemClock.uptimeMillis() - shownAt >= 3_000)
        // The replacement is a swap, so the frame never holds two banners at once.
        assertEquals(1, frame.childCount)
    }

    @Test
    fun clickThroughMovesOnBeforeTheTimeout() {
        // No bundled default banner (its tap leads to premium without moving on) in this run.
        config.crossPromoSettings = config.crossPromoSettings.copy(showTimeout = 600_000, crossPromoBannerInterval = 1_000)
        val (app, main) = startMain()
        acceptPrivacy(app)
        val frame = main.adsContent()
        assertTrue(app.runUntil(30) { crossPromoShown(frame) })
        val first = frame.getChildAt(0)
        // Tapping the banner should hand control to the next-banner callback.
        first.performClick()
        assertTrue(app.runUntil(5) { frame.childCount == 1 && frame.getChildAt(0) !== first })
    }

    // --- cross-promo manager rules ---

    @Test
    fun everyIntervalPlusOneBannerIsTheBundledDefault() {
        // With an interval of 2, every third banner (interval + 1) is the bundled default. Calls 1
        // and 2 are text banners, call 3 is the default, then 4 and 5 are text and 6 is the
        // default again, which matches the expected list.
        config.crossPromoSettings = config.crossPromoSettings.copy(crossPromoBannerInterval = 2)
        config.crossPromoBanners = textBanner(1, "share/a")
        val (activity, frame) = hostFrame()
        val manager = NetworkManagerCrossPromo()
        suspendRun { manager.init(activity) }
        // Each of the six createBanner calls is reduced to whether it produced the bundled default
        // helper.
        val kinds = (1..6).map { suspendRun { manager.createBanner(frame) {} } is AdsBannerCrossPromoHelperDefault }
        assertEquals(listOf(false, false, true, false, false, true), kinds)
    }

    @Test
    fun bannerListComesFromRemoteThenSavedFileThenRaw() {
        val (activity, frame) = hostFrame()
        config.crossPromoBanners = textBanner(42, "share/a")
        // A valid remote list is used as is: the single text banner with id 42 is the one shown.
        assertEquals("42", shownTextId(activity, frame))
        // Unparsable JSON makes the manager fall back to the ads_cross.json file saved from the
        // last valid list, so 42 is still shown.
        config.crossPromoBanners = "not json"
        assertEquals("42", shownTextId(activity, frame))
        // Once the saved file is deleted, the only list left is the bundled one.
        File(activity.filesDir, "ads_cross.json").delete()
        // The bundled list has an image and a text banner.
        val bundled = NetworkManagerCrossPromo().also { suspendRun { it.init(activity) } }
        val banner = suspendRun { bundled.createBanner(frame) {} }
        assertTrue(banner is AdsBannerCrossPromoHelperGlide || banner is AdsBannerCrossPromoHelperText)
    }

    @Test
    fun tapOpensPremiumOrShareThenMovesOn() {
        val (activity, frame) = hostFrame()
        // A premium/ uri starts SelsaLinActivity by component. A share/ uri starts a chooser,
        // which has no component, so its action is compared instead.
        for ((uri, expected) in listOf("premium/sale" to SelsaLinActivity::class.java.name, "share/Read this" to Intent.ACTION_CHOOSER)) {
            config.crossPromoBanners = textBanner(5, uri)
            // The saved file is deleted so that each pass loads its own config list and not the
            // previous pass's file.
            File(activity.filesDir, "ads_cross.json").delete()
            val manager = NetworkManagerCrossPromo()
            suspendRun { manager.init(activity) }
            var next = 0
            frame.removeAllViews()
            // The callback counts calls to next, so each pass can check that one tap leads to
            // exactly one move on.
            suspendRun { manager.createBanner(frame) { next++ }.show() }
            frame.getChildAt(0).performClick()
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The started intent is read straight from the application shadow, since no AppRunner
            // is following activities here.
            assertEquals(expected, started.component?.className ?: started.action)
            assertEquals(1, next)
        }
    }

    @Test
    fun failedImageLoadMovesOn() {
        val (activity, frame) = hostFrame()
        // A GLIDE banner whose image URL points at a path on the local server that the test
        // expects to fail.
        config.crossPromoBanners =
            """[{"adType":"BANNER","id":9,"uri":"share/x","bannerUrl":"${server.url}/crosspromo/missing.png","priority":1,"bannerType":"GLIDE","text":""}]"""
        // The device is given an internet capability before the manager is initialised.
        goOnline(activity)
        val manager = NetworkManagerCrossPromo()
        suspendRun { manager.init(activity) }
        var next = false
        suspendRun { manager.createBanner(frame) { next = true }.show() }
        // The load fails on the image loader's own threads, so the looper is pumped until the next
        // callback fires.
        assertTrue(idleUntil(20) { next })
    }

    // --- ads manager rules ---

    // The interstitials' pace: one is due once the config's count of screens since the install and
    // since the last one is reached.
    @Test
    fun interstitialIsDueAfterTheConfiguredScreenCounts() {
        val context = RuntimeEnvironment.getApplication()
        // The settings are loaded first and the counter is reset, so earlier tests' counts do not
        // count here.
        runBlocking { PreferencesHelper.loadSettings(context) }
        PreferencesHelper.resetCountFullscreenAds()
        // The loop runs max(count from install, cycle count) times, checking before each increment
        // that no ad is due yet. With counts of 3 and 2, for example, it checks three times,
        // increments three times, and only then expects an ad to be due.
        repeat(maxOf(config.fullscreenAdsCountFromInstall, config.fullscreenAdsCycleCount)) {
            assertFalse(PreferencesHelper.isNeedFullscreenAdsShow(context))
            runBlocking { PreferencesHelper.incFullscreenAdsCycleCount(context) }
        }
        assertTrue(PreferencesHelper.isNeedFullscreenAdsShow(context))
    }

    @Test
    fun waterfallGoesByEcpmSkipsFailedNetworksAndEndsEmpty() {
        // One rule set: two AdMob banner entries with ecpm 1 and 5, and an entry with an unknown
        // class name and the highest ecpm of 9.
        config.adsNetworksData = """[{"name":"t","adsNetworksParams":[{"classname":"AdsHelperAdMob","orderNum":1,"params":""}],
            "adsNetworksBanner":[
              {"classname":"AdsBannerAdMobHelper","ecpm":1.0,"params":{"unitId":"low"}},
              {"classname":"AdsBannerAdMobHelper","ecpm":5.0,"params":{"unitId":"high"}},
              {"classname":"NoSuchNetwork","ecpm":9.0,"params":{"unitId":"none"}}],
            "adsNetworksInterstitial":[],"adsNetworksRewarded":[]}]"""
        val (activity, frame) = hostFrame()
        frame.id = R.id.adViewContainerLayout
        val manager = AdsManager()
        suspendRun { manager.init(activity) }
        val failed = ArrayList<String>()
        // Three rounds are enough for every entry. Once getBanner returns null, the round is
        // skipped by return@repeat.
        repeat(3) {
            var next = false
            val banner = suspendRun { manager.getBanner(activity, frame) { next = true } } ?: return@repeat
            banner.show(activity, "")
            // The network never fills, so show() ends with the next callback, after which the
            // entry that failed is disabled.
            assertTrue(idleUntil(5) { next })
            // Subtracting the units already seen keeps only the entry disabled in this round, so
            // failed lists them in order of failure. High (ecpm 5) fails before low (ecpm 1), and
            // the unknown class never appears in the list.
            failed += manager.currentRules!!.adsNetworksBanner.filter { it.is_disabled }.map { it.params.unitId } - failed.toSet()
        }
        assertEquals(listOf("high", "low"), failed)
        // With both real entries disabled, the waterfall has nothing left and returns null.
        assertNull(suspendRun { manager.getBanner(activity, frame) {} })
    }

    @Test
    fun badRulesLogTheErrorAndLeaveNoBanner() {
        // "{}" is an object, not the array of rule sets, so init ends with no rules, no banner and
        // no rewarded ad.
        config.adsNetworksData = "{}"
        val (activity, frame) = hostFrame()
        val manager = AdsManager()
        suspendRun { manager.init(activity) }
        assertNull(manager.currentRules)
        assertNull(suspendRun { manager.getBanner(activity, frame) {} })
        assertNull(manager.getRewardedAds())
    }

    // --- helpers ---

    private fun startMain(): Pair<AppRunner, ItemsListActivity> {
        // Runs from the launcher activity until the main list is current, failing the test if it
        // is not reached.
        val app = AppRunner().start(FirstPrepare::class.java)
        app.runToMain()
        return app to app.current as ItemsListActivity
    }

    private fun acceptPrivacy(app: AppRunner) {
        // Waits for the privacy dialog to show, then presses its positive button.
        assertTrue(app.runUntil(30) { privacyDialog() != null })
        privacyDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Null when the latest dialog is not an AlertDialog or is no longer showing, so a dismissed
     * dialog counts as absent.
     */
    private fun privacyDialog(): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun ItemsListActivity.adsContent(): ViewGroup = findViewById(R.id.ads_content)

    /**
     * A banner is counted as shown only when the frame is on screen and holds exactly one child.
     */
    private fun crossPromoShown(frame: ViewGroup?): Boolean =
        frame != null && frame.isShown && frame.childCount == 1

    /**
     * getColumnIndex gives -1 when there is no _id column, so maxOf falls back to column 0.
     */
    private fun firstItemId(main: ItemsListActivity): Int =
        main.contentResolver.query(
            android.net.Uri.parse("content://" + app.mainscreen.BaseItemListActivity.AUTHORITY + "/titles"), null, null, null, null
        )!!.use { it.moveToFirst(); it.getInt(maxOf(0, it.getColumnIndex("_id"))) }

    private fun hostFrame(): Pair<Activity, ViewGroup> {
        // A plain activity that has been set up serves as the host, so the managers can be tested
        // without the app's screens.
        val activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        return activity to frame
    }

    /** The device has an internet connection (Robolectric's default network has none). */
    private fun goOnline(context: android.content.Context) {
        // The active network's capabilities are replaced with a set that includes INTERNET.
        val cm = context.getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * The banner's text is "Promo <id>", which shownTextId strips back to the id.
     */
    private fun textBanner(id: Int, uri: String) =
        """[{"adType":"BANNER","id":$id,"uri":"$uri","bannerUrl":"","priority":1,"bannerType":"TEXT","text":"Promo $id"}]"""

    private fun shownTextId(activity: Activity, frame: ViewGroup): String {
        // Each call builds and initialises a new manager, so it reads the current config, or the
        // saved file when the config cannot be used.
        val manager = NetworkManagerCrossPromo()
        suspendRun { manager.init(activity) }
        frame.removeAllViews()
        suspendRun { manager.createBanner(frame) {}.show() }
        // The text helper adds a TextView as the frame's first child.
        return (frame.getChildAt(0) as android.widget.TextView).text.toString().removePrefix("Promo ")
    }

    /** Runs the main looper with the clock until [done] holds. */
    private fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // Each round sleeps 20 ms of real time so that background threads make progress, then
        // advances the looper by 100 ms. For example, idleUntil(20) gives 200 rounds, or 20
        // seconds of looper time.
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(20)
            looper.idleFor(java.time.Duration.ofMillis(100))
        }
        return done()
    }

    private fun <T> suspendRun(block: suspend () -> T): T {
        var result: Result<T>? = null
        // Main.immediate starts the block at once on the calling main thread. Any exception is
        // kept in result through runCatching and rethrown by getOrThrow.
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main.immediate) {
            result = runCatching { block() }
        }
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // The looper is pumped in 10 ms steps for up to 500 rounds, so a block has about 5 seconds
        // of looper time to finish.
        repeat(500) {
            if (result != null) return result!!.getOrThrow()
            Thread.sleep(10)
            looper.idleFor(java.time.Duration.ofMillis(10))
        }
        return result!!.getOrThrow()
    }
}
