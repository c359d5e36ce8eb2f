/*
 * Colours the detail header's collapsing toolbar from an asynchronously generated palette. The
 * vibrant swatch's RGB is used for both the content scrim and the status bar scrim.
 */
package app.dispatch

import androidx.palette.graphics.Palette
import app.detail.BaseDetailActivity
import app.detail.LogMessage
import app.log.Logger2

/**
 * Palette listener of the detail header: colours the collapsing toolbar from the vibrant swatch.
 */
class HeaderPaletteListener(private val host: BaseDetailActivity, private val mode: Int) :
    Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // With no palette or no vibrant swatch, the toolbar keeps its current colours and nothing
        // is logged.
        val swatch = palette?.vibrantSwatch ?: return
        Logger2.log("BaseDetailActivity_V2", LogMessage.resourceReadyLog)
        host.collapsingToolbar?.setContentScrimColor(swatch.rgb)
        host.collapsingToolbar?.setStatusBarScrimColor(swatch.rgb)
    }
}
