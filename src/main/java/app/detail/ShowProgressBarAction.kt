/*
 * Shows the detail screen's progress bar through the activity's static helper.
 */
package app.detail

public fun ShowProgressBarAction(baseDetailActivity: BaseDetailActivity) {
    // This touches the UI, so the caller switches to Main first.
    BaseDetailActivity.showProgressBar(baseDetailActivity)
}
