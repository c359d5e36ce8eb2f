/*
 * Carries a single Unity game ID as adapter parameters.
 */
package org.zaldetra.unityads

import org.zaldetra.sdk.adapter.AdapterParameters

internal data class UnityAdsParameters(val unityGameId: String) : AdapterParameters
