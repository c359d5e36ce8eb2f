// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal.injection.modules

open class ProgrammaticContextualTriggerFlowableModule {
    companion object {
        @JvmStatic fun a(emitter: a3.e<String>?, trigger: String?) {}
    }
}
