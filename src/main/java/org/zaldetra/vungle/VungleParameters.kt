/*
 * Carries the Vungle app ID as this adapter's parameters.
 */
package org.zaldetra.vungle

import org.zaldetra.sdk.adapter.AdapterParameters

data class VungleParameters(val appId: String) : AdapterParameters
