/*
 * Supplies the fixed log message written when ads manager initialization fails.
 */
package com.sylerel.medical.app.ads

internal object InitErrorLog : () -> String {
    override fun invoke(): String = "init adsManager error"
}
