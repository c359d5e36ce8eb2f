package app.mainscreen

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOf

internal class DebouncedSearchCoroutine(
    private val query: String?,
    private val activity: BaseItemListActivity,
) {
    suspend fun run() {
        // A null query does nothing; otherwise the query goes to MainScreenStateCollector kind 1.
        query?.let { query ->
            flowOf(query)
                .debounce(500L)
                .collect(MainScreenStateCollector(activity, 1))
        }
    }
}
