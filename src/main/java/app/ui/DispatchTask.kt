package app.ui

/** R8-merged SDK runnable (MRAID, gRPC and OMID roles): SDK code only, no logic here. */
class DispatchTask(val target: Any?, val payload: Any?, val kind: Int, val flag: Boolean = false) : Runnable {
    constructor(target: Any?, kind: Int, payload: Any?, flag: Boolean) : this(target, payload, kind, flag)

    override fun run() {}
}
