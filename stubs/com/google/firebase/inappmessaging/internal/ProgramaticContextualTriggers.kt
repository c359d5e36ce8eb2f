// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal

open class ProgramaticContextualTriggers {
    fun interface Listener {
        fun onEventTrigger(trigger: String)
    }
}
