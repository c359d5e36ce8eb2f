// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging.internal.injection.modules

open class ProgrammaticContextualTriggerFlowableModule {
    companion object {
        @JvmStatic fun a(vararg args: Any?) {}
    }
}
