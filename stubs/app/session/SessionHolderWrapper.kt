// Stand-in for an SDK class R8 merged into the app (no served library): the session queue source TaskRunnable kind 25 reads.
package app.session

class SessionHolderWrapper(@JvmField val source: Source) {
    class Source {
        @JvmField var secondary: Any? = null
    }
}
