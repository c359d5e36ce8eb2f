/*
 * Logs a fixed message under the activity's tag, then starts the activity's progress display.
 */
package app.mainscreen

import app.log.Logger2

internal fun RefreshLogCoroutine(
    activity: BaseItemListActivity
) {

    Logger2.log(
        "BaseItemListActivity",
        MultiCaseLambda.withContextMainLog
    )

    activity.showProgress()
}
