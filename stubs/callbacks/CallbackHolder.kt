// Stand-in for the error-reporting SDK's R8-renamed scope observer (not served): only the members this app's code calls, no logic.
package callbacks

open class CallbackHolder {
    open fun notifyChanged() {}
}
