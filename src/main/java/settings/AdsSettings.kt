package settings

typealias AdsSettings = billing.AdsSettings
