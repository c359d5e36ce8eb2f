package localbilling

/** The stored entitlement row. */
typealias DisableAdsEntity = billing.AdsSettings
