/*
 * Wraps showing the detail screen's progress bar as a suspend task that a throttled action can
 * call.
 */
package app.detail

class ShowProgressBarTask(
    private val activity: BaseDetailActivity
) {
    /**
     * Only shows the progress bar; the throttle action calls it on the main dispatcher.
     */
    suspend fun run() {
        BaseDetailActivity.showProgressBar(activity)
    }
}
