// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package reporting

interface EventReporter {
    fun reportError(additionalInfo: String, extra: ReflectiveOperationException)
    fun enqueueEvent()
}
