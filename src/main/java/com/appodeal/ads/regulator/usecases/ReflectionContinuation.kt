/*
 * Wraps ReflectionUtils.call(null) as a suspending extension returning Result<Any?>.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.utils.reflection.ReflectionUtils

internal suspend inline fun ReflectionUtils.awaitReflection(): Result<Any?> {
    return call(null)
}
