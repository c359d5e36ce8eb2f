package ui.dialogs

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils

/**
 * The meaning of owner, dialog and callback depends on type. Type 0 expects Place, AlertDialog and
 * () -> Unit. Any other type expects SelsaLinActivity, product tag and product id. A mismatch
 * throws ClassCastException.
 */
class DialogButtonClickListener(
    private val owner: Any,
    private val type: Int,
    private val dialog: Any,
    private val callback: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val place = owner as AdsManager.Companion.Place
                val alertDialog = dialog as AlertDialog
                val onNegativeClose = callback as () -> Unit
                TrackerUtils.rewarded_ads_dialog_cancel(place.id)
                // The dialog is dismissed before the close callback runs.
                alertDialog.dismiss()
                onNegativeClose()
            }
            else -> {
                val productTag = dialog as String
                val productId = callback as String
                SelsaLinActivity.onPurchaseClick(owner as SelsaLinActivity, productTag, productId, v)
            }
        }
    }
}
