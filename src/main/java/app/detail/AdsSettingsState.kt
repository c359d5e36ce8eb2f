package app.detail

import billing.AdsSettings

/** Ads are off once the entitlement is bought. */
val AdsSettings.adsDisabled: Boolean get() = isPremium
