/*
 * Supplies the serializer for ResultsUiState by returning the InitialUiState object cast to that
 * serializer type.
 */
package serialization

import app.welrera.InitialUiState
import app.welrera.ResultsUiState
import kotlinx.serialization.KSerializer

object DetailSerializerCompanion {

    fun serializer(): KSerializer<ResultsUiState> {
        return InitialUiState as KSerializer<ResultsUiState>
    }
}
