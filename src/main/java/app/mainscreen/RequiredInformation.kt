/*
 * Feature install state variant wrapping one SplitInstallSessionState, compared by that state.
 */
package app.mainscreen

import com.google.android.play.core.splitinstall.SplitInstallSessionState

data class RequiredInformation(val state: SplitInstallSessionState) : FeatureInstallState()
