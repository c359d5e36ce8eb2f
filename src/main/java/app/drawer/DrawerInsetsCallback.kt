package app.drawer

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.internal.firebase.inappmessaging.v1.CampaignProto
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import functions.Predicate
import java.util.Date
import java.util.HashSet

/** Shared callback whose behaviour is chosen by [kind]; [target] and [argument] are the captured values. */
class DrawerInsetsCallback(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection<Any?>,
    FirebaseInAppMessagingDisplay, Predicate<Any?, Any?>, Continuation<Any?, Any?> {

    /**
     * Kind 4 expects an impression storage client with a HashSet. Every other kind expects a
     * stream manager with a String, so target and argument must match the kind.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            4 -> ImpressionStorageClient.b(
                target as ImpressionStorageClient,
                argument as HashSet<*>,
                value as CampaignImpressionList
            )
            else -> InAppMessageStreamManager.d(
                target as InAppMessageStreamManager,
                argument as String,
                value as CampaignProto.ThickContent
            )
        }
    }

    /**
     * Does not look at kind; the target must be the display instance and the argument an Activity.
     */
    override fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a(
            target as com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay,
            argument as Activity, message, callbacks
        )
    }

    /**
     * Kind 1 expects an Iterable argument; any other kind expects a Map.
     */
    override fun execute(): Any? {
        return when (kind) {
            1 -> Uploader.e(target as Uploader, argument as Iterable<*>)
            else -> Uploader.h(target as Uploader, argument as Map<*, *>)
        }
    }

    override fun onApplyWindowInsets(
        v: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val sliderView = target as MaterialDrawerSliderView
        val context = argument as Context
        // The Rect is created on the first pass and reused, holding the latest system window
        // insets.
        if (sliderView.insetsRect == null) {
            sliderView.insetsRect = Rect()
        }
        if (sliderView.insetsRect != null) {
            sliderView.insetsRect!!.set(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
        }
        // Padding is changed only while there is no header view. Each edge adds the drawer's
        // top-bottom padding dimension to the inset, e.g. a 24px top inset plus 8px padding gives 32px.
        if (sliderView.headerView == null) {
            if (sliderView.stickyHeaderView == null) { // keep the list content below the top inset
                sliderView.recyclerView.setPadding(
                    sliderView.recyclerView.paddingLeft, insets.systemWindowInsetTop +
                            context.resources.getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_padding),
                    sliderView.recyclerView.paddingRight, sliderView.recyclerView.paddingBottom
                )
            }
            // The bottom edge gets the inset only when there is no sticky footer.
            if (sliderView.stickyFooterView == null) {
                sliderView.recyclerView.setPadding(
                    sliderView.recyclerView.paddingLeft, sliderView.recyclerView.paddingTop,
                    sliderView.recyclerView.paddingRight, insets.systemWindowInsetBottom +
                            context.resources.getDimensionPixelSize(com.mikepenz.materialdrawer.R.dimen.material_drawer_padding)
                )
            }
        }
        // Drawing stays off while there is no inset foreground; a redraw is posted on the next
        // animation frame so new insets show.
        sliderView.setWillNotDraw(sliderView.insetForeground == null)
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(sliderView)
        // The optional onInsetsCallback sees the same insets, which are returned unchanged rather
        // than consumed.
        if (sliderView.onInsetsCallback != null) {
            sliderView.onInsetsCallback!!.invoke(insets)
        }
        return insets
    }

    /**
     * Passes the captured Date and the finished task to the fetch handler; kind is not used.
     */
    override fun then(task: Task<Any?>): Any? {
        return ConfigFetchHandler.c(target as ConfigFetchHandler, argument as Date, task)
    }
}

/** The slider's last system window insets: the library's private field insets. */
private val insetsField = MaterialDrawerSliderView::class.java.getDeclaredField("insets").apply { isAccessible = true }

private var MaterialDrawerSliderView.insetsRect: Rect?
    get() = insetsField.get(this) as Rect?
    set(value) = insetsField.set(this, value)
