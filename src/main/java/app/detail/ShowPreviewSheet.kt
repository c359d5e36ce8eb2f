/*
 * Opens a link preview bottom sheet for the event's URL, labelled with the host's PDF title or an
 * empty string when that is null, through the host's fragment manager.
 */
package app.detail

class ShowPreviewSheet(
    private val params: app.config.InnerLinkEvent,
    private val host: BaseDetailActivity
) {
    suspend operator fun invoke() {
        LinkPreviewSheet().apply {
            url = params.url
            nameArticleFrom = this@ShowPreviewSheet.host.pdfTitle ?: ""
        }.show(host.supportFragmentManager, "PreviewLinkModalBottomSheet")
    }
}
