package serialization

import kotlinx.serialization.KSerializer

object DetailSerializerCompanion {

    /**
     * Every ResultsUiState shares the single InitialUiState instance as its serializer.
     */
    fun serializer(): KSerializer<ResultsUiState> {
        return InitialUiState
    }
}
