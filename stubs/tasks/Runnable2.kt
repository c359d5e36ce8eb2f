// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package tasks

open class Runnable2(owner: Any?, action: Runnable) : Runnable {
    override fun run() {}
}
