// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.networking

open class LoadingError {
    open val code: Int get() = 0
    object AdTypeNotSupportedInAdapter : LoadingError()
    object AdapterNotFound : LoadingError()
    object Canceled : LoadingError()
    object ConnectionError : LoadingError()
    object IncorrectAdunit : LoadingError()
    object IncorrectCreative : LoadingError()
    object InternalError : LoadingError()
    object InvalidAssets : LoadingError()
    object NoFill : LoadingError()
    object RequestError : LoadingError()
    object RequestVerificationFailed : LoadingError()
    object SdkVersionNotSupported : LoadingError()
    object ServerError : LoadingError()
    object ShowFailed : LoadingError()
    object TimeoutError : LoadingError()
}
