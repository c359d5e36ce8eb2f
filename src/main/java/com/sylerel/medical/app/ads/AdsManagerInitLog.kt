/*
 * Supplies the fixed log message for ads manager initialization, built on invoke.
 */
package com.sylerel.medical.app.ads

internal object AdsManagerInitLog : () -> String {
    override fun invoke(): String = "AdsManager init"
}
