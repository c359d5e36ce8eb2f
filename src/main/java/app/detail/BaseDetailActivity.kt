/*
 * Hosts a detail screen: onCreate loads static data and, if it is loaded, binds the toolbar and
 * header views, places a DetailFragment with the intent extras and starts coroutines for video
 * links and lifecycle collection; otherwise it restarts to the splash screen. Between onResume and
 * onPause the activity is registered on SearchUtils.defaultScheduler, which delivers sticky events
 * for printing the fragment's WebView and launching links or the gallery, plus background events
 * for interstitials and link previews. The menu drives sharing, PDF export and ad removal, and a
 * progress overlay added by showProgressBar is removed when a link or gallery launch is handled.
 */
package app.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionInflater
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import animation.AnimationResultCallback
import app.config.InnerLinkEvent
import app.config.ShowNextAdsEvent
import app.config.SearchUtils
import app.links.Subscribe
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.events.EventClickUrl
import com.sylerel.medical.app.events.EventCreateWebPrintJob
import com.sylerel.medical.app.events.EventLaunchFromLink
import com.sylerel.medical.app.events.EventLaunchGallery
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.greenrobot.eventbus.ThreadMode
import ui.dialogs.AdsPlacementHelper
import ui.dialogs.UnitLambda
import webview.AdsContext

abstract class BaseDetailActivity : AppCompatActivity() {

    companion object {

        const val NO_FLAGS = 0

        @JvmField
        var lastInterstitialTime = 0L

        /**
         * Adds one centered spinner over the current content; the block runs only while
         * progressBar is null, so repeated calls before removal add nothing. The field is set
         * before the view is attached, and that field is what later calls check.
         */
        @JvmStatic
        fun showProgressBar(activity: BaseDetailActivity) {
            activity.progressBar ?: run {
                val progressBar = ProgressBar(activity)
                activity.progressBar = progressBar

                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                progressBar.layoutParams = layoutParams

                val frameLayout = FrameLayout(activity)
                frameLayout.addView(progressBar)

                val contentLayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                // addContentView layers the full-screen wrapper on top of the existing layout
                // instead of replacing it.
                activity.addContentView(frameLayout, contentLayoutParams)
            }
        }
    }

    /**
     * Raw base context from before the locale wrapper; createWebPrintJob asks it for the
     * PrintManager.
     */
    var attachedContext: Context? = null

    val detailViewModel by viewModels<DetailViewModel>()

    var shareUrl: String? = null
    var toolbar: Toolbar? = null
    var titleView: TextView? = null
    var headerImage: ImageView? = null
    var collapsingToolbar: CollapsingToolbarLayout? = null

    var pdfTitle: String? = null
    var progressBar: ProgressBar? = null
    val fetchMutex = Mutex()

    /**
     * The locale wrapper is applied before super so resources resolve in the chosen language;
     * SplitCompat is installed after super, once the base context exists.
     */
    final override fun attachBaseContext(newBase: Context) {
        attachedContext = newBase
        val context = LocaleHelper.onAttach(newBase)
        super.attachBaseContext(context)
        SplitCompat.installActivity(this)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun createWebPrintJob(event: EventCreateWebPrintJob) {
        // Clearing the sticky copy first stops the bus from redelivering this event on the next
        // register in onResume.
        SearchUtils.defaultScheduler.clearSticky(EventCreateWebPrintJob::class.java)

        // Printing happens only when fragment_content holds a DetailFragment; with a null pdfTitle
        // the job name ends in the text null.
        supportFragmentManager.findFragmentById(R.id.fragment_content)?.let { detailFragment ->
            (detailFragment as? DetailFragment)?.let { fragment ->
                val webView = fragment.m_webView
                val jobName = getString(R.string.print_document_name) + " " + pdfTitle

                val printAdapter = webView.createPrintDocumentAdapter(jobName)

                // With no stored base context nothing is printed and no error is raised.
                attachedContext?.let { context ->
                    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    printManager.print(
                        jobName,
                        printAdapter,
                        PrintAttributes.Builder().build()
                    )
                }
            }
        }
    }

    fun exportPdf() {
        TrackerUtils.actionPdf_click_menu_item()

        // Users with print PDF active go straight to printing; everyone else is shown the
        // PdfExport ad placement first.
        if (PreferencesHelper.isPrintPdfActive()) {
            createWebPrintJob(EventCreateWebPrintJob())
            return
        }

        TrackerUtils.actionPdf_show_rewarded()
        AdsPlacementHelper.show(
            this@BaseDetailActivity,
            AdsManager.Companion.Place.PdfExport,
            R.string.msgShowPlacement_export_pdf,
            R.string.msgShowLoading_export_pdf,
            DetailActivityCallback(this, 1),
            { app.detail.LogMessage.printPdfSessionLog() },
            { app.detail.LogMessage.unitResult() },
            UnitLambda,
            { app.detail.LogMessage.createPrintJobLog() },
        )
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun launchFromLink(event: EventLaunchFromLink) {
        SearchUtils.defaultScheduler.clearSticky(EventLaunchFromLink::class.java)

        // Branches on the link type's ordinal: 1 opens the URL through SearchUtils, 2 and 3 open
        // it in an AdsContext that is dark when StaticData.theme is nonzero, and any other ordinal
        // starts a DetailActivity with the URL as the url extra.
        when (event.getType().ordinal) {
            1 -> {
                SearchUtils.openUrl(this, event.getUrl())
            }

            2, 3 -> {
                val adsContext = AdsContext(this)
                adsContext.setDarkTheme(StaticData.theme != 0)
                adsContext.launch(event.getUrl())
            }

            else -> {
                val intent = Intent(this, DetailActivity::class.java).apply {
                    putExtra("url", event.getUrl())
                }
                startActivity(intent)
            }
        }

        // Removes the spinner from showProgressBar and nulls the field so the next showProgressBar
        // builds a fresh one.
        progressBar?.let { progress ->
            (progress.parent as? FrameLayout)?.removeView(progress)
            progressBar = null
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun launchGallery(event: EventLaunchGallery) {
        SearchUtils.defaultScheduler.clearSticky(EventLaunchGallery::class.java)

        val intent = Intent(this, GalleryActivity::class.java).apply {
            putExtra("item_id", event.getId())
        }
        startActivity(intent)

        progressBar?.let { progress ->
            (progress.parent as? FrameLayout)?.removeView(progress)
            progressBar = null
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onClickUrl(event: EventClickUrl) {
        // The bus calls this off the main thread; launching in lifecycleScope ties the work to the
        // activity and cancels it on destroy.
        lifecycleScope.launch(Dispatchers.Default) {
            ShowInterstitialOnClickAction(this@BaseDetailActivity, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Static data is loaded before super.onCreate, and isLoaded below decides between building
        // the screen and restarting to splash.
        StaticData.load(this, false)

        super.onCreate(savedInstanceState)

        if (StaticData.isLoaded) {
            setContentView(R.layout.activity_detail)

            toolbar = findViewById(R.id.toolbar)
            titleView = findViewById(R.id.name_view)
            collapsingToolbar = findViewById(R.id.collapsing_toolbar)
            headerImage = findViewById(R.id.header)

            val extras = intent.extras
            val viewModel = detailViewModel
            // Runs in the view model's scope on IO, so loading outlives configuration changes;
            // missing extras become an empty Bundle.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                LoadVideoLinksLambda(extras ?: Bundle.EMPTY, viewModel)(this)
            }

            setSupportActionBar(toolbar)

            val fragment = DetailFragment().apply {
                // The fragment receives the same extras bundle that the video link loading reads.
                arguments = extras
            }

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commitAllowingStateLoss()

            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The casts throw if the transition resources inflate to another transition type.
            val fade = TransitionInflater.from(this).inflateTransition(R.transition.fade) as Fade
            window.enterTransition = fade

            val slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_right_return) as Slide
            window.returnTransition = slide

            lifecycleScope.launch {
                CollectLifecycleLambda(this@BaseDetailActivity)(this)
            }
        } else {
            val appContext = MyApplication.appContext
            SearchUtils.getAppInstance().restartToSplash(this)
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Low-end devices get a separate menu and skip the Lottie setup below.
        val menuRes = if (StaticData.isLowEndDevice) R.menu.menu_detail_low_end else R.menu.menu_detail_base
        menuInflater.inflate(menuRes, menu)

        menu?.let { m ->
            val shareItem = m.findItem(R.id.action_share)
            val pdfItem = m.findItem(R.id.action_exportpdf)
            val removeAdsItem = m.findItem(R.id.action_remove_ads)

            // Ads removal visibility
            removeAdsItem?.isVisible = !PreferencesHelper.isAdsDisabled(this)

            // PDF Animation handling
            if (!StaticData.isLowEndDevice) {
                val actionView = pdfItem.actionView
                val animView = actionView?.findViewById<LottieAnimationView>(R.id.animation_view_pdf)

                val appContext = MyApplication.appContext
                val component = SearchUtils.getAppInstance().component

                val animUrl = component.pdfExportJsonUrl
                val repeatCount = component.pdfExportRepeatCount
                val repeatSpeed = component.pdfExportRepeatSpeed

                // A remote animation is loaded only for a non-empty URL; on failure
                // AnimationResultCallback swaps in the bundled pdfExport.json asset and reports to
                // Crashlytics.
                if (animUrl.length > 0) {
                    animView?.setAnimationFromUrl(animUrl)
                    animView?.setFailureListener(AnimationResultCallback(animView, animUrl))
                }

                // A configured count of -1 means loop forever; any other value is passed to Lottie
                // unchanged.
                if (repeatCount == -1) {
                    animView?.setRepeatCount(LottieDrawable.INFINITE)
                } else {
                    animView?.setRepeatCount(repeatCount)
                }

                animView?.setSpeed(repeatSpeed.toFloat())
                // A custom action view takes the clicks itself, so export is wired here as well as
                // in onOptionsItemSelected.
                animView?.setOnClickListener { exportPdf() }
            }

            val detail = detailViewModel.detailFlow.value
            // Share and PDF stay hidden until shareUrl is set; onResume rebuilds the menu once it
            // is non-empty.
            if (shareUrl == null) {
                shareItem.isVisible = false
                pdfItem.isVisible = false
            }
        }

        return true
    }

    override fun onDestroy() {
        // Dropping the header's click listener means the header view no longer calls back into
        // this activity.
        headerImage?.setOnClickListener(null)
        super.onDestroy()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishing after the transition plays the slide return transition set in
                // onCreate.
                supportFinishAfterTransition()
                return true
            }
            R.id.action_exportpdf -> {
                exportPdf()
                return true
            }
            R.id.action_share -> {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareUrl)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)))

                val packageName = "unknown package"
                // The shared detail's name is read from the current detailFlow value for tracking.
                val name = detailViewModel.detailFlow.value.name
                TrackerUtils.share(packageName, name)
                return true
            }
            R.id.action_remove_ads -> {
                TrackerUtils.actionRemoveAdsClickMenuItem()
                SelsaLinActivity.startSelsaLinActivity(R.string.ad_unit_id, this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Unregistering here and registering in onResume limits delivery to the resumed state;
        // sticky events posted meanwhile arrive on the next register.
        SearchUtils.defaultScheduler.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        SearchUtils.defaultScheduler.register(this)
        if (!TextUtils.isEmpty(shareUrl)) {
            invalidateOptionsMenu()
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onShowAds(event: ShowNextAdsEvent) {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun showPreviewLink(event: InnerLinkEvent) {
        // launchWhenResumed holds the preview action until the activity is resumed and suspends it
        // while paused.
        lifecycleScope.launchWhenResumed {
            PreviewClickAction(event, this@BaseDetailActivity).run()
        }
    }
}
