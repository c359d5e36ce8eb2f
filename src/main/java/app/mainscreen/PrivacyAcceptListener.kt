package app.mainscreen

import android.content.DialogInterface
import com.sylerel.medical.app.data.models.StaticData

internal class PrivacyAcceptListener(
    private val activity: BaseItemListActivity,
    private val onAccept: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        // onAccept runs last, after the acceptance is stored and the dialog dismissed.
        StaticData.acceptPrivacy(activity.baseContext)
        // Throws if the dialog argument is null.
        dialog!!.dismiss()
        onAccept()
    }
}
