package app.mainscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Запускает сбор состояния фильтров, пока активити находится в состоянии STARTED.
 */
class RepeatOnStartedLambda (
    private val activity: BaseItemListActivity,
) {
    suspend operator fun invoke() {
        // Collection is cancelled below STARTED, and a new collector starts each time STARTED is
        // reached again.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectUiStateLambda(activity)()
        }
    }
}
