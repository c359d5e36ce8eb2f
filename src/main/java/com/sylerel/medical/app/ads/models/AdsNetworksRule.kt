package com.sylerel.medical.app.ads.models

/**
 * One rule of the ads configuration (a JSON list of these, see AdsRulesListType). Each entry names
 * the registered helper by classname; the network managers are registered under the same names.
 */
class AdsNetworksRule(
    val adsNetworksParams: List<AdsNetworkParams> = emptyList(),
    val adsNetworksBanner: List<AdsNetworkBanner> = emptyList(),
    val adsNetworksInterstitial: List<AdsNetworkInterstitial> = emptyList(),
    val adsNetworksRewarded: List<AdsNetworksRewarded> = emptyList(),
)

/**
 * Network-wide setup: the init order and the network's own params string.
 */
class AdsNetworkParams(
    val classname: String = "",
    val orderNum: Int = Int.MAX_VALUE,
    val params: String = "",
)

class AdsUnitParams(
    val unitId: String = "",
)

class AdsNetworkBanner(
    val classname: String = "",
    val ecpm: Double = 0.0,
    val params: AdsUnitParams = AdsUnitParams(),
    var is_disabled: Boolean = false,
)

class AdsNetworkInterstitial(
    val classname: String = "",
    val ecpm: Double = 0.0,
    val params: AdsUnitParams = AdsUnitParams(),
)

class AdsNetworksRewarded(
    val classname: String = "",
    val ecpm: Double = 0.0,
    val params: AdsUnitParams = AdsUnitParams(),
)
