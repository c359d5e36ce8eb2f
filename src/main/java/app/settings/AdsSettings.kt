package app.settings

/** The ads entitlement under the name the main screen and the detail screen use. */
typealias AdsSettings = billing.AdsSettings
