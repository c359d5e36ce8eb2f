/*
 * Fills a BaseDetailActivity's header from a loaded Detail. A detail with a non-empty error leaves
 * the screen as it is. Otherwise the options menu is rebuilt, the title is parsed from HTML, and
 * the main image loads through Glide at 220 dp with DetailImageListener. Clicking the image
 * triggers a delayed task that runs InterstitialThrottleAction in the background once the activity
 * is resumed.
 */
package app.detail

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.log.delayedTask
import app.ui.ViewUtils
import com.bumptech.glide.Glide
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Detail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDetailLinkPreview(
    private val detail: Detail,
    private val activity: BaseDetailActivity
) {
    suspend fun loadLinkPreview() {
        with(activity) {
            if (detail.error.isNotEmpty()) {
                return
            }
            invalidateOptionsMenu()
            titleView!!.text = Html.fromHtml(detail.name)
            val mainImage = detail.mainImage
            if (!TextUtils.isEmpty(mainImage)) {
                Glide.with(this)
                    .asBitmap()
                    .load(mainImage)
                    .override(ViewUtils.dpToPx(220))
                    .fitCenter()
                    .placeholder(R.drawable.placeholder)
                    .listener(DetailImageListener(this))
                    .into(headerImage!!)
                // The delay is in milliseconds. The task receives an item id and passes it to
                // InterstitialThrottleAction.
                val task = delayedTask(3000L, lifecycleScope) { itemId ->
                    lifecycleScope.launchWhenResumed {
                        withContext(Dispatchers.Default) { InterstitialThrottleAction(activity, itemId).run() }
                    }
                }
                headerImage!!.setOnClickListener(HeaderImageClickListener(task, detail))
            } else {
                // With no image, the header is hidden on the main thread.
                withContext(Dispatchers.Main.immediate) { headerImage!!.visibility = View.GONE }
            }
        }
    }
}
