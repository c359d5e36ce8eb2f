// Stand-in for a gRPC class R8 merged into the app (no served library): a scheduled task selected by kind.
package app.dispatch2

class ScheduledRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}
