// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.common

open class DeviceInfo
