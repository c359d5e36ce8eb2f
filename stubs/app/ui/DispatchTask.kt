// Stand-in for an SDK class R8 merged into the app (no served library): a task that runs one action on its target; selected by kind, no action here.
package app.ui

class DispatchTask(@JvmField val target: Any?, @JvmField val arg: Any?, @JvmField val kind: Int) : Runnable {
    constructor(target: Any?, kind: Int, arg: Any?, flag: Boolean) : this(target, arg, kind)

    override fun run() {}
}
