package app.settings

typealias AdsSettings = billing.AdsSettings
