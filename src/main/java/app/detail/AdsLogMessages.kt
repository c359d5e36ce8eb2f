/*
 * Log-message suppliers for the detail screen's ads; each builds its text only when the message is
 * logged.
 */
package app.detail

/**
 * Shared log message suppliers of the detail screen.
 */
object AdsLogMessages {
    val previewClick: () -> Any = LogMessage.showPreviewLinkLog
    val crossPromoStart: () -> String = { "launchCrossPromoBanner - start" }
    val crossPromoShowing: () -> String = { "launchCrossPromoBanner - showing" }
}
