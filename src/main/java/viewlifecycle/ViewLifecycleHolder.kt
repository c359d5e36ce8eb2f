/*
 * A LifecycleOwner whose state is set from outside: AttachListener creates and replaces its
 * registry and subscribes it to the view tree's owner.
 */
package viewlifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A view's own lifecycle: it copies the state of the view tree's owner while it observes it
 * (see AdapterHelper.findOrCreateViewLifecycleOwner).
 */
class ViewLifecycleHolder : LifecycleOwner, LifecycleEventObserver {
    /**
     * Reading lifecycle or registry before a registry is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registry: LifecycleRegistry

    override val lifecycle: Lifecycle
        get() = registry

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Uses each event's target state, so ON_PAUSE gives STARTED and the holder follows the
        // tree owner one step at a time.
        registry.currentState = event.targetState
    }
}
