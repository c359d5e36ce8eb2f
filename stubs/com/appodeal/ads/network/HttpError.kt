// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.network

open class HttpError {
    object AdTypeNotSupportedInAdapter : HttpError()
    object AdapterNotFound : HttpError()
    object Canceled : HttpError()
    object ConnectionError : HttpError()
    object IncorrectAdUnit : HttpError()
    object IncorrectCreative : HttpError()
    object InvalidAssets : HttpError()
    object NoFill : HttpError()
    object RequestError : HttpError()
    object RequestVerificationFailed : HttpError()
    object SdkVersionNotSupported : HttpError()
    object ServerError : HttpError()
    object ShowFailed : HttpError()
    object TimeoutError : HttpError()
}
