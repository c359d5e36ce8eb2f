// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.utils.data

open class DataRetriever {
    open fun <T> getBoolean(vararg args: Any?): T = null as T
    open fun <T> getBooleanOrNull(vararg args: Any?): T = null as T
    open fun <T> getDouble(vararg args: Any?): T = null as T
    open fun <T> getDoubleOrNull(vararg args: Any?): T = null as T
    open fun <T> getFloat(vararg args: Any?): T = null as T
    open fun <T> getFloatOrNull(vararg args: Any?): T = null as T
    open fun <T> getInteger(vararg args: Any?): T = null as T
    open fun <T> getIntegerOrNull(vararg args: Any?): T = null as T
    open fun <T> getObjectOrNull(vararg args: Any?): T = null as T
    open fun <T> getOrNull(vararg args: Any?): T = null as T
    open fun <T> getStringOrNull(vararg args: Any?): T = null as T
}
