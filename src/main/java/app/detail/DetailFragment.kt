/*
 * Shows one detail entry: a progress area that cross-fades into a scrolling area holding a
 * WebView, up to two promoted links under the definition, and a feedback line. onCreate picks the
 * links that onCreateView then fills or hides, after it wires clicks and resets the WebView.
 * onViewCreated starts a view-scoped coroutine that creates DetailFragmentCollector for this
 * fragment. setupLayout skips empty or repeated Details and hands the rest, with their video
 * links, to LoadArticleDispatchAction.
 */
package app.detail

import com.sylerel.medical.app.R
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.cursor.loader.FlagLogMessage
import app.config.SearchUtils
import app.log.LinkManager
import app.log.Logger2
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.VideoInfo
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch
import ui.DialogHelper

class DetailFragment : Fragment(), View.OnClickListener {

    /**
     * The progress and scroll containers are swapped by setContentVisible, and both are bound in
     * onCreateView before its first call.
     */
    private lateinit var m_progressContainer: View
    lateinit var m_webView: WebView
    private lateinit var m_scrollContainer: NestedScrollView
    /**
     * Last state applied by setContentVisible; it starts false, so the setContentVisible(false)
     * call in onCreateView only logs and returns.
     */
    private var showingContent = false
    /**
     * Set in onCreate only when ads are not disabled and the config shows links in the detail
     * view; otherwise both stay null.
     */
    var primaryLink: Link? = null
    var secondaryLink: Link? = null

    lateinit var textUnderDefinition: TextView
    lateinit var textUnderDefinitionUnder: TextView
    private lateinit var textFeedback: TextView

    /**
     * Cross-fades between the two containers; a request made while detached or finishing, or one
     * for the state already shown, changes nothing.
     */
    fun setContentVisible(contentVisible: Boolean) {
        // only make view changes while attached to an activity that isn't finishing
        if (activity == null || requireActivity().isFinishing) return
        // For a repeated state it only logs the requested flag and returns, so the animations
        // never restart.
        if (showingContent == contentVisible) {
            Logger2.log(
                TAG,
                FlagLogMessage(contentVisible, 1)
            )
            return
        }
        showingContent = contentVisible
        if (contentVisible) {
            m_progressContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_out
                )
            )
            m_scrollContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_in
                )
            )
            m_progressContainer.visibility = View.GONE
            m_scrollContainer.visibility = View.VISIBLE
        } else {
            m_progressContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_in
                )
            )
            m_scrollContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    android.R.anim.fade_out
                )
            )
            m_progressContainer.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the scroll container measured while the progress
            // view is shown.
            m_scrollContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Link rows report the tap to LinkManager and then open the link URL with ACTION_VIEW; a tap
     * whose link is null does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.detailTextUnderDefinition -> primaryLink?.let { link ->
                LinkManager.onLinkClicked(requireContext(), link)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
            }

            R.id.detailTextUnderDefinitionUnder -> secondaryLink?.let { link ->
                LinkManager.onLinkClicked(requireContext(), link)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
            }

            // The feedback dialog opens only while attached and names the current entry as
            // lang/name, e.g. lang en and name Aspirin give en/Aspirin.
            R.id.detailTextFeedback -> activity?.let { activity ->
                DialogHelper.showFeedbackDialog(
                    activity,
                    getString(R.string.feedback),
                    getString(R.string.feedback_your),
                    "${StaticData.lang}/${viewModel.detailFlow.value.name}",
                    getString(R.string.message_send_to_dev)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // load links from the link manager
        if (!PreferencesHelper.isAdsDisabled(requireActivity())) {
            if (SearchUtils.getAppInstance().getConfig().settings.showLinksInDetailView) {
                primaryLink = LinkManager.getLink(Link.PRIORITY.MEDIUM, null)
                Logger2.trace(
                    TAG
                ) { "primaryLink = $primaryLink" }
                secondaryLink = LinkManager.getLink(Link.PRIORITY.LOW, primaryLink)
                Logger2.trace(TAG) { "secondaryLink = $secondaryLink" }
            }
        }
        val string = getString(R.string.screen_detail)
        TrackerUtils.trackerScreen(string)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_detail, container, false).apply {
            m_progressContainer = findViewById(R.id.detailProgressContainer)
            m_scrollContainer = findViewById(R.id.detailScrollContainer)
        }
        setContentVisible(false)
        v.apply {
            textUnderDefinition = findViewById(R.id.detailTextUnderDefinition)
            textUnderDefinitionUnder = findViewById(R.id.detailTextUnderDefinitionUnder)
            textFeedback = findViewById(R.id.detailTextFeedback)
            textUnderDefinition.setOnClickListener(this@DetailFragment)
            textUnderDefinitionUnder.setOnClickListener(this@DetailFragment)
            textFeedback.setOnClickListener(this@DetailFragment)
            textFeedback.text =
                HtmlCompat.fromHtml(getString(R.string.feedback_you_can), HtmlCompat.FROM_HTML_MODE_COMPACT)

            //If there are no links, hide all spaces relating to links on this page.
            if (primaryLink == null && secondaryLink == null) {
                findViewById<View>(R.id.topSpaceBetweenBodyAndUnder).visibility = View.GONE
                findViewById<View>(R.id.middleSpaceBetweenBodyAndUnder).visibility = View.GONE
                textUnderDefinition.visibility = View.GONE
                textUnderDefinitionUnder.visibility = View.GONE
            }
            //set link titles from the links loaded in onCreate
            primaryLink?.let { link ->
                textUnderDefinition.text = Html.fromHtml(
                    link.definition + String.format(
                        " (<b>%s</b>)",
                        getString(R.string.source)
                    )
                )
            }
            // Each row renders as the link definition followed by the R.string.source label in
            // bold inside parentheses.
            secondaryLink?.let { link ->
                textUnderDefinitionUnder.text = Html.fromHtml(
                    link.definition + String.format(
                        " (<b>%s</b>)",
                        getString(R.string.source)
                    )
                )
            }

            // The WebView is reset on every view creation, so no history, form data or cache from
            // an earlier view carries over.
            m_webView = findViewById(R.id.detailWebView)
            m_webView.apply {
                clearHistory() // clear any prior history and cache
                clearFormData()
                clearCache(true)
                val context = requireContext()
                val value = TypedValue()
                // The theme's colorBackground is resolved to a color int, so the WebView matches
                // the screen before a page draws.
                context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                setBackgroundColor(value.data)
                webViewClient = DetailWebViewClient(this@DetailFragment)
                // Pages use the app's font size setting, default to UTF-8, may fetch network
                // resources and run JavaScript.
                getSettings().apply {
                    defaultFontSize = StaticData.fontSize
                    defaultTextEncodingName = "utf-8"
                    blockNetworkLoads = false
                    javaScriptEnabled = true
                }
            }
        }
        return v
    }

    /**
     * Clears the link rows' listeners, which point at this fragment, before the view is torn down.
     */
    override fun onDestroyView() {
        Logger2.log(TAG, LogMessage.destroyViewLog)
        textUnderDefinition.setOnClickListener(null)
        textUnderDefinitionUnder.setOnClickListener(null)

        super.onDestroyView()
    }

    /**
     * The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
     * destroyed and launched again with each new view.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        //Set up detail collection
        viewLifecycleOwner.lifecycleScope.launch { DetailFragmentCollector(this@DetailFragment) }
    }


    /**
     * Scoped to the activity, so the fragment shares one DetailViewModel with it; first access
     * must follow attach, since requireActivity throws otherwise.
     */
    val viewModel: DetailViewModel by lazy {
        ViewModelProvider(requireActivity())[DetailViewModel::class.java]
    }

    /**
     * Last Detail passed on by setupLayout, compared by identity to skip rebuilding the same
     * instance.
     */
    private var loadedDetail: Detail? = null

    fun setLinks(links: List<VideoInfo>) {
        Logger2.debug(TAG) { "video links: ${links.size}" }
    }

    /**
     * Builds the page once per loaded Detail (buildPage rewrites its text); the empty initial
     * Detail is skipped.
     */
    suspend fun setupLayout(detail: Detail, links: List<VideoInfo>) {
        // && binds tighter than ||: a Detail with id 0 and no error is skipped, as is the instance
        // already loaded; an id-0 Detail with an error still passes, and an equal but new Detail
        // is rebuilt.
        if (detail.id == 0 && detail.error.isEmpty() || detail === loadedDetail) return
        // Recorded before dispatch, so a repeat call with this instance returns early.
        loadedDetail = detail
        LoadArticleDispatchAction(detail, this, links)
    }

    /**
     * Compresses the bitmap at quality 80 into memory and wraps the bytes; PNG ignores the quality
     * value.
     */
    fun bitmapToStream(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArrayInputStream {
        val baos = ByteArrayOutputStream()
        bitmap.compress(format, 80, baos)
        return ByteArrayInputStream(baos.toByteArray())
    }

    companion object {
        private const val TAG = "DetailFragment"
    }
}
