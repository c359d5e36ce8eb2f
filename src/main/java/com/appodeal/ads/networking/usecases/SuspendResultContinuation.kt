/*
 * Gives i_2 a suspending awaitResult extension that forwards to o().
 */
package com.appodeal.ads.networking.usecases

import io.sentry.hints.i_2
import org.json.JSONObject

internal suspend inline fun i_2.awaitResult(): Result<JSONObject> {
    return o()
}
