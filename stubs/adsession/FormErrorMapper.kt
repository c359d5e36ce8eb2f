// Stand-in for the OMID ad session (not served): only the members this app's code calls, no logic.
package adsession

open class FormErrorMapper {
    var started: Boolean = false
    var finished: Boolean = false
    val context: SessionContext = SessionContext()

    open class SessionContext {
        var type: AdSessionType? = null
    }
}
