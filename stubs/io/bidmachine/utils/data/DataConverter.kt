// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.utils.data

open class DataConverter {
    open fun <T> toBooleanOrNull(vararg args: Any?): T = null as T
    open fun <T> toDoubleOrNull(vararg args: Any?): T = null as T
    open fun <T> toFloatOrNull(vararg args: Any?): T = null as T
    open fun <T> toIntegerOrNull(vararg args: Any?): T = null as T
    open fun <T> toOrNull(vararg args: Any?): T = null as T
    open fun <T> toStringOrNull(vararg args: Any?): T = null as T
}
