/*
 * Builds a dialog offering four premium features, numbered 10, 3, 2 and 1. Each feature is a row
 * with a title, a button, an info text and an icon. onCreateView stores every view in a field,
 * wires the buttons and ends with refreshRows(null). A feature button goes through onClick, which
 * asks PreferencesHelper to enable that feature and then rebinds all rows. It opens the clicked
 * row's info text only when enabling returned false. The terms and back buttons swap the terms
 * text in and out, and scroll events from ScrollChangeListener recompute whether the scroll hint
 * shows.
 */
package app.premium.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import app.config.SearchUtils
import app.cursor.loader.LogMessageSupplier
import app.listener.LayoutChangeListener
import app.log.Logger2
import app.util.AdapterHelper
import com.sylerel.medical.app.R
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch

/**
 * The view fields stay null until onCreateView assigns them; updateScrollHintVisibility asserts
 * scrollView and scrollHint non-null, while row binding just skips null views.
 */
class PurchaseDialog : DialogFragment() {

    var scrollView: NestedScrollView? = null
    var scrollHint: TextView? = null
    var awardText: TextView? = null
    var termsText: TextView? = null
    var termsButton: Button? = null
    var backButton: Button? = null
    var feature10Title: TextView? = null
    var feature10Button: Button? = null
    var feature10Info: TextView? = null
    var feature10Icon: ImageView? = null
    var feature3Title: TextView? = null
    var feature3Button: Button? = null
    var feature3Info: TextView? = null
    var feature3Icon: ImageView? = null
    var feature2Title: TextView? = null
    var feature2Button: Button? = null
    var feature2Info: TextView? = null
    var feature2Icon: ImageView? = null
    var feature1Title: TextView? = null
    var feature1Button: Button? = null
    var feature1Info: TextView? = null
    var feature1Icon: ImageView? = null

    /**
     * Shows the hint only when the content is taller than the viewport and more lies below. For
     * example, a 1200 px child in an 800 px scroll view keeps the hint until the bottom is
     * reached, where canScrollVertically(1) turns false. A scroll view with no child throws.
     */
    fun updateScrollHintVisibility() {
        val scrollView = scrollView!!
        val child = scrollView.getChildAt(0)!!

        val childHeight = child.height
        val scrollViewHeight = scrollView.height

        if (childHeight > scrollViewHeight) {
            if (scrollView.canScrollVertically(1)) {
                scrollHint!!.visibility = View.VISIBLE
            } else {
                scrollHint!!.visibility = View.GONE
            }
        } else {
            scrollHint!!.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog!! requires the fragment to be shown as a dialog, and the no-title feature has to
        // be requested before the window receives its content.
        val dialog: Dialog = dialog!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.award_dialog, null)

        scrollView = view.findViewById(R.id.scrollView)
        // Scroll changes anywhere in this view tree call back into updateScrollHintVisibility
        // through ScrollChangeListener.
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(LayoutChangeListener(this, 1))
        scrollView?.viewTreeObserver?.addOnScrollChangedListener(ScrollChangeListener(this))

        scrollHint = view.findViewById(R.id.scrollHint)
        awardText = view.findViewById(R.id.awardText)
        termsText = view.findViewById(R.id.termsText)
        termsButton = view.findViewById(R.id.termsButton)

        // The click lambda reads termsText and backButton from the fields at click time, so
        // backButton being assigned further down still takes effect.
        termsButton?.let {
            SearchUtils.setSafeOnClickListener(it, 1000) {
                TrackerUtils.awardDialogClickTermsOfUse()
                
                termsButton?.visibility = View.GONE
                termsText?.let { termsText ->
                    val context = requireContext()
                    // Reads the raw terms text; a read failure is logged and leaves the text empty
                    val rawText: String? = try {
                        val stream = context.resources.openRawResource(R.raw.terms)
                        val bytes = ByteArray(stream.available())
                        stream.read(bytes)
                        stream.close()
                        String(bytes, StandardCharsets.UTF_8)
                    } catch (e: Throwable) {
                        Logger2.error("FileHelper", e, LogMessageSupplier())
                        null
                    }
                    // The literal placeholder $n in the terms text is replaced by the reward per
                    // entry; when the read failed, the terms text is set empty.
                    val htmlText = rawText?.replace("\$n", PreferencesHelper.getRewardForEntry().toString()) ?: ""
                    termsText.text = Html.fromHtml(htmlText)
                }
                termsText?.visibility = View.VISIBLE
                backButton?.visibility = View.VISIBLE
                termsButton?.visibility = View.GONE
                // The hint is forced visible here whatever the scroll position, until the next
                // scroll event recomputes it.
                scrollHint!!.visibility = View.VISIBLE
            }
        }

        backButton = view.findViewById(R.id.backButton)
        backButton?.let {
            // Reverses the terms view but leaves the scroll hint in whatever state it had.
            SearchUtils.setSafeOnClickListener(it, 1000) {
                termsText?.visibility = View.GONE
                termsButton?.visibility = View.VISIBLE
                backButton?.visibility = View.GONE
            }
        }

        feature10Title = view.findViewById(R.id.feature10Title)
        feature10Button = view.findViewById(R.id.feature10button)
        feature10Button?.let {
            // All four feature buttons route to onClick, which tells them apart only by view id.
            SearchUtils.setSafeOnClickListener(it, 1000) { button -> onClick(button) }
        }
        feature10Info = view.findViewById(R.id.feature10Info)
        feature10Icon = view.findViewById(R.id.feature10OK)

        feature3Title = view.findViewById(R.id.feature3Title)
        feature3Button = view.findViewById(R.id.feature3button)
        feature3Button?.let {
            SearchUtils.setSafeOnClickListener(it, 1000) { button -> onClick(button) }
        }
        feature3Info = view.findViewById(R.id.feature3Info)
        feature3Icon = view.findViewById(R.id.feature3OK)

        feature2Title = view.findViewById(R.id.feature2Title)
        feature2Button = view.findViewById(R.id.feature2button)
        feature2Button?.let {
            SearchUtils.setSafeOnClickListener(it, 1000) { button -> onClick(button) }
        }
        feature2Info = view.findViewById(R.id.feature2Info)
        feature2Icon = view.findViewById(R.id.feature2OK)

        feature1Title = view.findViewById(R.id.feature1Title)
        feature1Button = view.findViewById(R.id.feature1button)
        feature1Button?.let {
            SearchUtils.setSafeOnClickListener(it, 1000) { button -> onClick(button) }
        }
        feature1Info = view.findViewById(R.id.feature1Info)
        feature1Icon = view.findViewById(R.id.feature1OK)

        val cancelButton: Button? = view.findViewById(R.id.cancelButton)
        cancelButton?.let { button ->
            SearchUtils.setSafeOnClickListener(button, 1000) { dismiss() }
        }

        // Must run after every view field is assigned so each row gets bound; null means no row
        // shows its info text.
        refreshRows(null)
        return view
    }

    // Tries to enable the feature behind the clicked button; the info row stays shown only if that fails
    private fun onClick(view: View) {
        AdapterHelper.getViewLifecycleScope(view).launch {
            var enabledFeature: Int? = null
            when(view.id){
                R.id.feature10button -> {
                    enabledFeature = 10
                }
                R.id.feature3button -> {
                    enabledFeature = 3
                }
                R.id.feature2button -> {
                    enabledFeature = 2
                }
                R.id.feature1button -> {
                    enabledFeature = 1
                }
            }
            // An unrecognised id rebinds every row with all info texts hidden.
            if(enabledFeature==null)
                refreshRows(enabledFeature)
            else{
                // A true result clears the highlight, so after a successful enable no row shows
                // info. A false result keeps the clicked row's info open; for example, a failed
                // enable of feature 3 shows that row's price breakdown.
                if(PreferencesHelper.enableFeature(enabledFeature)){
                    enabledFeature = null
                }
                refreshRows(enabledFeature)
            }
        }
    }

    /**
     * Binds one row. A bought feature gets its bought title and the icon. An unbought one gets a
     * price title and a visible button, plus the info text only when it is the highlighted
     * feature.
     */
    fun bindFeatureRow(
        feature: Int,
        highlightedFeature: Int?,
        title: TextView?,
        button: Button?,
        info: TextView?,
        icon: ImageView?
    ) {
        val activated = PreferencesHelper.featureIsActivated(feature)
        if (activated) {
            val titleResId = when(feature){
                10 -> R.string.tenMil_bought
                3 -> R.string.summary_bought
                2 -> R.string.care_bought
                1 -> R.string.tests_bought
                else -> R.string.article_bought
            }

            title?.setText(titleResId)
            // INVISIBLE keeps the button's space in the layout, whereas the info text is removed
            // with GONE.
            button?.visibility = View.INVISIBLE
            info?.visibility = View.GONE
            icon?.visibility = View.VISIBLE
            return
        }

        val titleResId = when(feature){
            3 -> R.string.buy_summary
            2 -> R.string.buy_care
            1 -> R.string.buy_tests
            else -> R.string.article_bought
        }

        // The feature's price is passed as a string argument to the title's format resource.
        title?.text = getString(titleResId, PreferencesHelper.getPriceForFeature(feature).toString())
        button?.visibility = View.VISIBLE
        icon?.visibility = View.GONE

        // The info shows only for the highlighted row and only when that row has an info view;
        // every other unbought row hides it.
        if (info != null && highlightedFeature != null && feature == highlightedFeature) {
            val price = PreferencesHelper.getPriceForFeature(highlightedFeature)
            val award = PreferencesHelper.getAward()

            info.visibility = View.VISIBLE
            // Joins two formatted strings with a line break: price, award and their difference,
            // then that difference with the predicted days to reward. For example, a price of 50
            // and an award of 20 put 30 into both strings.
            info.text = Html.fromHtml(
                getString(
                    R.string.price_explanation,
                    price.toString(),
                    award.toString(),
                    (price - award).toString()
                ) + "<br/>" + getString(
                    R.string.progress_months,
                    (price - award).toString(),
                    PreferencesHelper.predictDaysToReward(highlightedFeature).toString()
                )
            )
        } else {
            info?.visibility = View.GONE
        }
    }

    /**
     * Updates the award line, then binds rows in the order 10, 3, 2, 1; at most the row whose
     * number equals highlightedFeature shows its info.
     */
    fun refreshRows(highlightedFeature: Int?) {
        awardText?.text = getString(R.string.award_info, "${PreferencesHelper.getAward()}")
        bindFeatureRow(10, highlightedFeature, feature10Title, feature10Button, feature10Info, feature10Icon)
        bindFeatureRow(3, highlightedFeature, feature3Title, feature3Button, feature3Info, feature3Icon)
        bindFeatureRow(2, highlightedFeature, feature2Title, feature2Button, feature2Info, feature2Icon)
        bindFeatureRow(1, highlightedFeature, feature1Title, feature1Button, feature1Info, feature1Icon)
    }

}
