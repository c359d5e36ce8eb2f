package app.config

/**
 * The "show ads" event under the names its posters and subscribers use; EventBus routes by class,
 * so they are one class.
 */
typealias LogMessage = ShowNextAdsEvent
typealias ShowAdsEvent = ShowNextAdsEvent
typealias AdsEvent = ShowNextAdsEvent
