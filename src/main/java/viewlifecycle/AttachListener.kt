/*
 * Two kinds of listener take turns on one view: each removes itself and installs the other, so
 * only one is registered at a time. Each instance does work in only one callback, because casting
 * the view argument to ViewLifecycleHolder fails and the other callback returns at once.
 */
package viewlifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Attach/detach listener of a view's [ViewLifecycleHolder]. Built as (view, view, owner) for an
 * attached view: on detach it stops observing the tree's owner, destroys the owner and waits for
 * the next attach. Built as (view, owner, view) for a detached view: on attach it gives a destroyed
 * owner a new registry, starts observing the tree's owner, then waits for the next detach. Each
 * listener runs once and removes itself.
 */
class AttachListener(private val view: View, private val first: Any, private val second: Any) :
    View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        val owner = first as? ViewLifecycleHolder ?: return
        // Removed before the detach listener is added below, so the view never holds two listeners
        // from this chain.
        view.removeOnAttachStateChangeListener(this)
        if (owner.registry.currentState == Lifecycle.State.DESTROYED) {
            // A LifecycleRegistry cannot move out of DESTROYED, so a view that attaches again gets
            // a fresh registry.
            owner.registry = LifecycleRegistry(owner)
        }
        owner.registry.currentState = Lifecycle.State.CREATED
        val lifecycle = view.findViewTreeLifecycleOwner()?.lifecycle
        // With no lifecycle owner in the view tree, the holder stays at CREATED until the next
        // detach.
        if (lifecycle != null) {
            lifecycle.addObserver(owner)
            if (owner.registry.currentState != lifecycle.currentState) {
                owner.registry.currentState = lifecycle.currentState
            }
        }
        view.addOnAttachStateChangeListener(AttachListener(view, view, owner))
    }

    override fun onViewDetachedFromWindow(v: View) {
        val owner = second as? ViewLifecycleHolder ?: return
        view.removeOnAttachStateChangeListener(this)
        // Observation stops first, so a later event from the tree's owner cannot move the holder
        // back out of DESTROYED.
        view.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(owner)
        if (owner.registry.currentState != Lifecycle.State.DESTROYED) {
            owner.registry.currentState = Lifecycle.State.DESTROYED
        }
        view.addOnAttachStateChangeListener(AttachListener(view, owner, view))
    }
}
