/*
 * Starts the activity's progress display; the shown callers switch to the main dispatcher first.
 */
package app.mainscreen

internal fun RefreshCoroutine(
    activity: BaseItemListActivity
) {
    activity.showProgress()
}
