// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

/** Retrofit's Utils.throwIfFatal. */
object ShowDialogListener {
    @JvmStatic
    fun propagateIfFatal(t: Throwable) {}
}
