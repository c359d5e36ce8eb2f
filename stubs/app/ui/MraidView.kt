// Stand-in for an SDK class R8 merged into the app (no served library): the MRAID web view with its JS bridge and click state.
package app.ui

import android.content.Context
import android.view.View
import java.util.concurrent.atomic.AtomicBoolean

open class MraidView(context: Context) : View(context) {
    @JvmField val clickHandled = AtomicBoolean()
    @JvmField var clickUrl: String? = null
    @JvmField var clickTimeoutTask: Runnable? = null
    lateinit var eventListener: EventListener
    lateinit var bridge: Bridge
    @JvmField var placement: String? = null
    @JvmField var supports: String? = null
    @JvmField var viewState: String? = null
    @JvmField var initScript: String? = null

    interface EventListener {
        fun onOpenBrowserIntention(view: MraidView, url: String?)
    }

    class Bridge {
        @JvmField val metrics = Metrics()
        fun setPlacement(placement: String?) {}
        fun setSupports(supports: String?) {}
        fun setScreenSize(size: Any?) {}
        fun setViewState(state: String?) {}
        fun runScript(script: String?) {}
    }

    class Metrics {
        @JvmField var screenSize: Any? = null
    }
}
