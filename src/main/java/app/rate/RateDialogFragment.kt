/*
 * Asks the user for a rating through a two-step dialog, or through RateWorker's in-app review when
 * remote config says so. showIfRateTime applies the gates, stamps the last rate time and shows
 * this fragment. The view opens on a question panel. Yes and no swap that panel for a positive or
 * negative one, whose buttons store a rate status in StaticData, report to TrackerUtils and close
 * the dialog. The panel fields are set in onCreateView and read in onClick, so clicks depend on
 * the view already existing.
 */
package app.rate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.config.SearchUtils
import ui.DialogHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class RateDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        /**
         * The rate rules from remote config: from the given launch count on, either the in-app
         * review (its own day rule in RateWorker) or this dialog, again only after the set days
         * and never once the user rated or declined for good.
         */
        fun showIfRateTime(activity: FragmentActivity) {
            val config = SearchUtils.getAppInstance().component
            // The launch count gate applies to both paths. For example, with a first start count
            // of 5, launches 1 to 4 return here.
            if (StaticData.getLaunchCount() < config.rateDialogFirstStartCount) return
            if (config.rateDialogIsNewInAppReview) {
                // Runs in the activity's lifecycle scope. The launch comes after the request
                // because launchReviewFlow only acts on the review info the request stored.
                activity.lifecycleScope.launch {
                    RateWorker.requestReviewInfo(activity.application)
                    RateWorker.launchReviewFlow(activity)
                }
                return
            }
            if (!StaticData.isRateAvailable()) return
            val lastRateTime = StaticData.getLastRateTime()
            // A zero time means the dialog was never shown, so it appears at once. Otherwise whole
            // days are counted with truncation: 2.9 days counts as 2, so a difference of 3
            // returns.
            if (lastRateTime != 0L &&
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastRateTime) < config.rateDialogAfterFirstDayDifference
            ) return
            // Stamped before showing, so the interval restarts even if the user closes the dialog
            // without choosing.
            StaticData.updateLastRateTime(activity)
            RateDialogFragment().show(activity.supportFragmentManager, "rate_dialog")
        }
    }

    /**
     * Panels of the dialog layout, null until onCreateView finds them.
     */
    private var questionLayout: LinearLayout? = null
    private var positiveLayout: LinearLayout? = null
    private var negativeLayout: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Has to run before the dialog's content is set. The !! holds only while the fragment is
        // shown as a dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val rootView = inflater.inflate(R.layout.dialog_rate, null)

        (rootView.findViewById<View>(R.id.txt_text) as TextView).text = String.format(
            getString(R.string.dialog_rate_content),
            getString(R.string.app_name)
        )

        // All six buttons share this fragment as their listener, and onClick dispatches on the
        // view id.
        rootView.findViewById<View>(R.id.btn_yes).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btn_no).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btn_feedback).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btn_rate).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btn_not_now).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btn_none).setOnClickListener(this)
        positiveLayout = rootView.findViewById(R.id.layout_positive)
        questionLayout = rootView.findViewById(R.id.layout_question)
        negativeLayout = rootView.findViewById(R.id.layout_negative)
        TrackerUtils.rateDialogShow()
        return rootView
    }

    /**
     * The first four branches store a distinct status value and close the dialog. Yes and no only
     * switch panels and keep it open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_rate -> {
                TrackerUtils.rateDialogRateYes()
                StaticData.setRateStatus(1)

                val uri: Uri = Uri.parse(
                    "market://details?id=com.example.dictionary"
                )
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)

                // startActivity throws ActivityNotFoundException when no app handles the market
                // scheme. The error text is then shown as a toast, and the dialog still closes
                // below.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        SearchUtils.getAppContext(), SearchUtils.getErrorMessage(
                            e
                        ), Toast.LENGTH_LONG
                    ).show()
                }

                dismiss()
            }

            R.id.btn_feedback -> {
                TrackerUtils.rateDialogFeedbackYes()
                StaticData.setRateStatus(2)

                // A failure to open the feedback dialog is shown as a toast. The status has
                // already been stored above.
                try {
                    DialogHelper.showFeedbackSendDialog(
                        requireActivity(),
                        getString(R.string.dialog_feedback_title),
                        getString(R.string.app_name),
                        "rate",
                        getString(R.string.dialog_rate_hint)
                    )
                } catch (e: Exception) {
                    Toast.makeText(
                        SearchUtils.getAppContext(), SearchUtils.getErrorMessage(
                            e
                        ), Toast.LENGTH_LONG
                    ).show()
                }

                dismiss()
            }

            R.id.btn_not_now -> {
                TrackerUtils.rateDialogFeedbackNo()
                StaticData.setRateStatus(10)

                dismiss()
            }

            R.id.btn_none -> {
                TrackerUtils.rateDialogRateNo()
                StaticData.setRateStatus(3)

                dismiss()
            }

            R.id.btn_yes -> {
                // Only the panels swap here: nothing is stored and the dialog stays open.
                questionLayout!!.visibility = View.GONE
                positiveLayout!!.visibility = View.VISIBLE
            }

            R.id.btn_no -> {
                questionLayout!!.visibility = View.GONE
                negativeLayout!!.visibility = View.VISIBLE
            }

            else -> {}
        }
    }
}
