/*
 * End-to-end Robolectric tests of the article screen, run through AppRunner against the local
 * server. Each test starts the server and zeroes the static interstitial throttle. mainList()
 * marks privacy as answered and runs from the launcher to the list. article() opens an entry and
 * waits until the DetailFragment's WebView has HTML. Link taps are simulated by calling the
 * WebView client's shouldOverrideUrlLoading directly. Results are read from the page HTML,
 * content-provider row counts, dialogs, toasts, logs and the intents that AppRunner records.
 */
package com.sylerel.medical.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import app.detail.BaseDetailActivity
import app.detail.DetailFragment
import app.detail.LinkPreviewSheet
import app.mainscreen.BaseItemListActivity
import com.devanna.utils.FinestWebViewActivity
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The article screen (issue 5): opened from the list, its menu, in-article links, the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleScreenTest {
    private lateinit var server: LocalServer

    @Before fun up() {
        // Sends the app's log output to standard output, so it shows in the test report.
        ShadowLog.stream = System.out
        server = LocalServer.ofProject().start()
        // The interstitial throttle is static; a page clock of an earlier test must not hold it.
        BaseDetailActivity.lastInterstitialTime = 0L
    }
    @After fun down() = server.stop()

    /**
     * Content-provider root under which count() queries the history and watch_later tables.
     */
    private val base = "content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/"

    /** Installs the data from the launcher and waits for the main list. */
    private fun mainList(): AppRunner {
        AppRunner.privacyAnswered()
        return AppRunner().start(FirstPrepare::class.java).also { app ->
            app.runToMain()
        }
    }

    /**
     * Null unless the current screen is a DetailActivity holding a DetailFragment.
     */
    private fun fragment(app: AppRunner) =
        (app.current as? DetailActivity)?.supportFragmentManager?.findFragmentById(R.id.fragment_content) as? DetailFragment

    /**
     * Stays null until the fragment has a view and its WebView has been given data through
     * loadDataWithBaseURL.
     */
    private fun page(app: AppRunner): String? =
        fragment(app)?.takeIf { it.view != null }?.let { shadowOf(it.m_webView).lastLoadDataWithBaseURL?.data }

    /** Opens the entry [id] as the list does and waits for its page. */
    private fun article(id: Int): AppRunner = mainList().also { app ->
        (app.current as BaseItemListActivity).openDetail(id)
        assertTrue(app.runUntil(30) { page(it) != null })
    }

    private fun count(path: String) =
        RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse(base + path), null, null, null, null)!!.use { it.count }

    private fun click(app: AppRunner, url: String) {
        val web = fragment(app)!!.m_webView
        // Calls the WebView client as WebView does when a link is tapped, so the app's link
        // handling runs without any navigation.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
    }

    @Test
    fun listOpensArticleWithTitleTextAndHistory() {
        val app = article(2)
        assertTrue(app.runUntil(10) { count("history") > 0 })
        val activity = app.current as DetailActivity
        println("Article: " + activity.titleView!!.text)
        // Removes style and script blocks before fromHtml, so CSS and JS do not appear in the
        // printed text. The \1 backreference makes each block end at its own closing tag, and (?s)
        // lets the match span lines.
        val body = page(app)!!.replace(Regex("(?s)<(style|script)>.*?</\\1>"), "")
        println("Text: " + android.text.Html.fromHtml(body).toString().trim())
        assertTrue(body.contains("asks a higher court to review") && body.contains("fun:open_video/"))
        app.screenshot(File("target/article.png"))
        assertTrue(page(app)!!.contains("style/style_"))
    }

    @Test
    fun linkUrlOpensTheArticleOfThatPage() {
        val app = mainList()
        // Only the url extra is given, with no entry id, so the screen must find the entry from
        // that page name.
        app.start(DetailActivity::class.java, Intent(app.current, DetailActivity::class.java).putExtra("url", "Juror"))
        assertTrue(app.runUntil(20) { page(it) != null })
        assertEquals("Juror", (app.current as DetailActivity).titleView!!.text.toString())
        assertTrue(page(app)!!.contains("Jurors listen to the evidence"))
    }

    @Test
    fun menuShareSendsTheEntryText() {
        val app = article(1)
        val activity = app.current as DetailActivity
        // The menu is pressed only after the screen has set shareUrl.
        assertTrue(app.runUntil(10) { activity.shareUrl != null })
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Affidavit"))
    }

    @Test
    fun readLaterLinkTogglesWatchLater() {
        val app = article(2)
        click(app, "fun:read_later/video/501/How_an_appeal_moves")
        // Both the single watch_later row and the toast confirm the toggle.
        assertTrue(app.runUntil(10) { count("watch_later") == 1 && ShadowToast.getLatestToast() != null })
    }

    @Test
    fun headerTapOpensTheGalleryWithImagesFromTheImageBaseAndItsBanner() {
        val app = article(2)
        val activity = app.current as DetailActivity
        // The header gets its click listener only after the article has loaded, so the test waits
        // for it.
        assertTrue(app.runUntil(10) { activity.headerImage!!.hasOnClickListeners() })
        activity.headerImage!!.performClick()
        assertTrue(app.runUntil(20) { it.current is GalleryActivity })
        // the article's spinner is gone (it is removed on the main thread)
        assertNull(activity.progressBar)
        val pager = app.current.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)
        // Two pages are expected in the gallery's pager.
        assertTrue(app.runUntil(10) { pager.adapter?.count == 2 })
        assertTrue(app.runUntil(10) { it.texts().any { t -> t.startsWith("Diagram of the path of an appeal.") } })
        // The header and the gallery's page load from the image base, which the remote config points at the local server
        assertTrue(app.runUntil(10) { server.requests.containsAll(listOf("/images/en/thumbnails/1102_small.png", "/images/en/images/1102_a_small.webp")) })
        // No banner fills, so the cross-promo banner shows in the gallery's frame
        val frame = app.current.findViewById<ViewGroup>(R.id.ads_frame)
        assertTrue(app.runUntil(30) { frame.isShown && frame.childCount == 1 })
    }

    @Test
    fun printAsksForTheRewardedAdUntilUnlockedThenPrintsAtOnce() {
        val app = article(1)
        val activity = app.current as DetailActivity
        shadowOf(activity).clickMenuItem(R.id.action_exportpdf)
        assertTrue(app.runUntil(5) { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The ad never fills: watching it ends in the error dialog and earns no print
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for a new showing dialog, which is a different object from the offer.
        assertTrue(app.runUntil(5) { ShadowDialog.getLatestDialog().let { it !== offer && it.isShowing } })
        assertTrue(ShadowLog.getLogsForTag("PrintManager").isEmpty())
        // Unlocks printing for this session, so the next menu press prints without the offer.
        PreferencesHelper.turnOnPrintPdfForSession()
        shadowOf(activity).clickMenuItem(R.id.action_exportpdf)
        // The job reaches the device's PrintManager (Robolectric's has no printing feature and says so).
        assertTrue(ShadowLog.getLogsForTag("PrintManager").isNotEmpty())
    }

    @Test
    fun removeAdsOpensThePremiumScreen() {
        val app = article(1)
        shadowOf(app.current).clickMenuItem(R.id.action_remove_ads)
        // The started intent is read from the shadow before AppRunner follows it.
        assertEquals(SelsaLinActivity::class.java.name, shadowOf(app.current).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoLinkOpensTheVideoAfterTheInterstitial() {
        val app = article(2)
        val video = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=sampleVid501"))
        // Gives the package manager an activity that resolves the video's view intent.
        shadowOf(app.current.packageManager).addResolveInfoForIntent(video, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "video.player"; name = "Player" }
        })
        click(app, "fun:open_video/sampleVid501")
        // The view intent names no component, so AppRunner keeps it in outsideIntents instead of
        // starting it.
        assertTrue(app.runUntil(10) { it.outsideIntents.any { i -> i.data == video.data } })
    }

    @Test
    fun previewOpenButtonOpensTheInAppBrowser() {
        val app = article(1)
        val sheet = sheet(app)
        sheet.primaryButton!!.performClick()
        assertTrue(app.runUntil(10) { it.current is FinestWebViewActivity })
        assertEquals("https://encyclopedia.example/wiki/Burden_of_proof", shadowOf((app.current as FinestWebViewActivity).webView).lastLoadedUrl)
    }

    @Test
    fun previewWatchLaterButtonAddsTheLink() {
        val app = article(1)
        sheet(app).secondaryButton!!.performClick()
        assertTrue(app.runUntil(10) { count("watch_later") == 1 })
    }

    @Test
    fun feedbackSendsAnEmailAboutTheEntry() {
        val app = article(1)
        fragment(app)!!.view!!.findViewById<TextView>(R.id.detailTextFeedback).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.runUntil(5) { it.outsideIntents.isNotEmpty() })
        val mail = app.outsideIntents.last()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The subject ends with the entry's name after a slash.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("/Affidavit"))
    }

    /** Taps the article's first link and waits for its preview sheet with the link's text. */
    private fun sheet(app: AppRunner): LinkPreviewSheet {
        // Taps the article's first link.
        click(app, "x-data://sample.example/resource/Burden_of_proof")
        var sheet: LinkPreviewSheet? = null
        assertTrue(app.runUntil(10) {
            // The sheet is looked up on every poll, so after the wait it holds the sheet whose
            // description mentions the link's subject.
            sheet = (it.current as DetailActivity).supportFragmentManager.fragments.filterIsInstance<LinkPreviewSheet>().firstOrNull()
            sheet?.descriptionView?.text?.contains("burden") == true
        })
        return sheet!!
    }
}
