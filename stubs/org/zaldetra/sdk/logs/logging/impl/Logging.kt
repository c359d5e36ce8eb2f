// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.logs.logging.impl

fun logInfo(tag: String, message: String) {}

fun logError(tag: String, message: String, error: Any? = null) {}
