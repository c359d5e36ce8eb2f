/*
 * Copies the detail's title, stripped of HTML tags, and a share string built from its summary onto
 * the activity.
 */
package app.detail

import com.sylerel.medical.app.data.models.Detail

class DetailTextCleanAction(
    private val detail: Detail,
    private val activity: BaseDetailActivity
) {
    operator fun invoke() {
        // Strip HTML tags from the title
        val cleanName = Regex("<[^>]*>").replace(detail.name, "")
        // For example "<b>Flu</b> facts" becomes "Flu facts".
        activity.pdfTitle = cleanName
        activity.shareUrl = "https://links.example/share ${detail.summary}".trimIndent()
    }
}
