/*
 * Builds the Intent that opens SelsaLinActivity with from_id and saleid extras; startPremium reads
 * the source from a string resource and always passes com.ads.disable as the sale id.
 */
package selsalin

import android.content.Context
import android.content.Intent
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity

object PremiumLauncher {
    fun createIntent(context: Context, fromId: String?, saleId: String?): Intent {
        val i = Intent(context, SelsaLinActivity::class.java)
        i.putExtra("from_id", fromId)
        i.putExtra("saleid", saleId)
        return i
    }

    @Synchronized
    fun startPremium(resId: Int, context: Context) {
        context.startActivity(createIntent(context, context.resources.getString(resId), "com.ads.disable"))
    }
}
