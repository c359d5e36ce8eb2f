// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine

/**
 * Setters here discard their argument, whereas BidMachine's TargetingParams stores each value for
 * ad requests.
 */
open class TargetingParams {
    open fun setUserId(userId: String?) {}
    open fun setDeviceLocation(location: android.location.Location?) {}
    open fun setCountry(country: String?) {}
    open fun setCity(city: String?) {}
    open fun setZip(zip: String?) {}
    open fun setStoreUrl(url: String?) {}
    open fun setPaid(paid: Boolean) {}
    open fun setKeywords(keywords: Array<String>) {}
    open fun addBlockedAdvertiserIABCategory(category: String?) {}
    open fun addBlockedAdvertiserDomain(domain: String?) {}
    open fun addBlockedApplication(application: String?) {}
}
