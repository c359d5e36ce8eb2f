/*
 * Supplies the fixed init log message written after the networks rules JSON is read.
 */
package com.sylerel.medical.app.ads

internal object InitJsonLoadedLog : () -> String {
    override fun invoke(): String = "after  String jsonStr = FileHelper.loadTxtFromAsset(context, \"adsnetworks.json\")"
}
