/*
 * Bottom sheet that shows a preview of a link. If url is set before the view is created, it starts
 * a LoadPreviewTask on the view model's scope. Otherwise it takes url and the article name back
 * from the view model's last previewResult. Each previewResult value goes to a PreviewHandler.
 * Both buttons lead to onButtonClick: the primary one logs an event and posts an EventClickUrl,
 * and the secondary one runs AddWatchLaterAction.
 */
package app.detail

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.events.EventClickUrl
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.config.SearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LinkPreviewSheet : BottomSheetDialogFragment() {

    /**
     * Set by the caller before the sheet is shown. When it is null at view creation, no load
     * starts and the value is read back from the view model.
     */
    internal var url: String? = null
    internal var nameArticleFrom: String? = null

    internal var previewImage: ImageView? = null
    internal var descriptionView: TextView? = null
    internal var primaryButton: Button? = null
    internal var secondaryButton: Button? = null
    /**
     * Scoped to this fragment in onCreateView, so the preview state outlives configuration
     * changes.
     */
    private lateinit var model: LinkPreviewViewModel

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only in landscape is the BottomSheetDialog given an ExpandSheetListener for when it is
        // shown.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
                setOnShowListener(ExpandSheetListener())
            }
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = activity
        // A StaticData.theme of 0 uses an empty suffix, and any other value uses "_Dark".
        val themeSuffix = if (StaticData.theme == 0) "" else "_Dark"
        val themeResId = StaticData.getThemeResId(StaticData.themeColor, themeSuffix, false)
        val contextThemeWrapper = ContextThemeWrapper(context, themeResId)
        // Inflating through the cloned inflater applies the chosen theme to this sheet's views
        // only.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.fragment_full_link_preview, container, false).also {
            previewImage = it.findViewById(R.id.preview_image)
            descriptionView = it.findViewById(R.id.description_view)
            primaryButton = it.findViewById(R.id.primary_button)
            secondaryButton = it.findViewById(R.id.secondary_button)

            model = ViewModelProvider(this).get(LinkPreviewViewModel::class.java)
            if (url != null) {
                val link = url!!
                // Copied into locals so the coroutine does not read the fields, which may change.
                val from = nameArticleFrom ?: ""
                // The load runs on the view model's scope. It is cancelled when the view model is
                // cleared, not when this view is destroyed.
                model.viewModelScope.launch(Dispatchers.IO) {
                    LoadPreviewTask(link, model, from)()
                }
            } else {
                val data = model.previewResult.value
                url = data?.url
                nameArticleFrom = model.previewResult.value?.nameArticleFrom
            }
            model.previewResult.observe(this, FunctionObserverAdapter(PreviewHandler(this, 1)))
        }
    }

    /**
     * Connects both buttons to onButtonClick, but only when the state carries linkInfo.
     */
    private fun StateLinkPreview.handle() {
        linkInfo?.run {
            primaryButton?.setOnClickListener(::onButtonClick)
            secondaryButton?.setOnClickListener(::onButtonClick)
        }
    }

    /**
     * Makes the sheet's container transparent and animates dismissal.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        (requireDialog() as BottomSheetDialog).dismissWithAnimation = true
    }

    fun onButtonClick(view: View?) {
        view ?: return
        // The !! requires previewResult to hold a value by the time a button is clicked. A result
        // without linkInfo makes the click do nothing.
        val linkInfo = model.previewResult.value!!.linkInfo ?: return
        when (view.id) {
            R.id.primary_button -> {
                TrackerUtils.previewLinkOpen(
                    linkInfo.type.id,
                    nameArticleFrom ?: "",
                    url ?: ""
                )
                // Opening the link is left to the receiver of EventClickUrl on the default
                // scheduler.
                SearchUtils.defaultScheduler.post(EventClickUrl(linkInfo.type, linkInfo.externalUrl))
            }
            R.id.secondary_button -> {
                // Runs off the main thread on the fragment's lifecycle scope, so it is cancelled
                // if the fragment is destroyed.
                lifecycleScope.launch(Dispatchers.Default) {
                    AddWatchLaterAction(this@LinkPreviewSheet, linkInfo).run()
                }
            }
        }
    }
}
