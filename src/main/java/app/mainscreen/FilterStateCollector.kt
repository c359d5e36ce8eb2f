package app.mainscreen

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.settings.AdsSettings
import ads.AdsViewModel

class FilterStateCollector(
    private val owner: Any,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        when (kind) {

            // Forwards only full-text filters to the wrapped collector
            0 -> {

                // Values of any other type, including null, are dropped.
                val filter = value as? FullTextFilter ?: return

                (owner as FlowCollector<Any?>).emit(filter)
            }

            // Stores the emitted settings in the view model's state
            else -> {

                // Unchecked cast: null or a non-AdsSettings value throws here.
                val settings = value as AdsSettings

                (owner as AdsViewModel)._state.update {

                    // Replaces the whole state with the emitted settings.
                    settings
                }
            }
        }
    }
}
