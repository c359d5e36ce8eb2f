// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine

open class TargetingParams {
    open fun setUserId(vararg args: Any?) {}
    open fun setDeviceLocation(vararg args: Any?) {}
    open fun setCountry(vararg args: Any?) {}
    open fun setCity(vararg args: Any?) {}
    open fun setZip(vararg args: Any?) {}
    open fun setStoreUrl(vararg args: Any?) {}
    open fun setPaid(vararg args: Any?) {}
    open fun setKeywords(vararg args: Any?) {}
    open fun addBlockedAdvertiserIABCategory(vararg args: Any?) {}
    open fun addBlockedAdvertiserDomain(vararg args: Any?) {}
    open fun addBlockedApplication(vararg args: Any?) {}
}
