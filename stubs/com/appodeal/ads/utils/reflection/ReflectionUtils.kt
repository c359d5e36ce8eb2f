// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.utils.reflection

open class ReflectionUtils {
    open suspend fun call(arg: Any?): Result<Any?> = Result.success(null)
}
