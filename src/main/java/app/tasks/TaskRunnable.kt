/*
 * Runs one of many unrelated small jobs, picking the branch from the integer kind and casting
 * payload to the type that branch expects. The branches for kinds 0, 9, 25 and 26 share one
 * pattern: wrap a source in a new entry, link it to a shared ObjectHolder, push it onto that
 * holder's ArrayDeque, and call scheduleNext only when the holder's aux slot is empty. The
 * countdown branches and the view-size branch hand this same instance back to the view system
 * (postDelayed or a pre-draw listener), so one object may run many times over the same payload.
 * Other branches send a GET request and log the result, drive an MRAID-style web view, manage
 * subchannel transports and idle timers, or forward a single call to a listener. Any kind outside
 * 0 to 26 falls through to the ad-session failure branch.
 */
package app.tasks

import app.anim.ViewAnimator
import app.callbacks.Callback2
import app.clicks.ClickHandler
import app.dispatch2.ChannelDefaults
import app.dispatch2.ChannelFlusher
import app.dispatch2.CloseProgress
import app.dispatch2.ConnectionListener
import app.dispatch2.HealthChecker
import app.dispatch2.IdleTimer
import app.dispatch2.InternalSubchannel
import app.dispatch2.LoadPreviewTask
import app.dispatch2.ManagedChannelImpl
import app.dispatch2.NameResolverTask
import app.dispatch2.ScheduledRunnable
import app.dispatch2.ServerLoader
import app.dispatch2.SubchannelStarter
import app.holder.ObjectHolder
import app.holder.TaskEntry
import app.holder.TaskEntryImpl
import app.links.TransportHolder
import app.listeners.Listener
import app.metaentry.DebugMetaEntry
import app.metaentry.DebugMetaEntryImpl
import app.metaholder.DebugMetaHolder
import app.metatask.DebugMetaTask
import app.metatask.DebugMetaTaskImpl
import app.metawrapper.DebugMetaHolderWrapper
import app.overlay.CountdownTimer
import app.overlay.LogUtil
import app.overlay.OverlayController
import app.overlay.OverlayView
import app.rpc.GrpcStatus
import app.rpc.Metadata2
import app.session.SessionHolderWrapper
import app.sessionentry.SessionEntry
import app.sessionentry.SessionEntryImpl
import app.ui.DispatchTask
import app.ui.MraidView
import app.ui.PreDrawListener
import app.ui.RandomClickTask
import ui.dialogs.HighlightLinkMovementMethod
import app.views.ViewGroupCounter
import billing.model.AdSessionState
import billing.model.ErrorConstants
import billing.model.ErrorFactory
import ui.click.ProgressView
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView

/**
 * Runs one of several small tasks, selected by [kind], against [payload].
 */
class TaskRunnable(
    @JvmField var payload: Any?,
    @JvmField val kind: Int
) : Runnable {

    /** Link long-press task; the payload is assigned afterwards. */
    constructor() : this(null, 24)

    /**
     * Casts are unchecked, so a payload whose type does not match kind throws ClassCastException
     * at the first cast of the chosen branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val opsList = payload as EnqueueTask
                val entry = TaskEntryImpl(opsList.source)
                val sharedState = opsList.source.d as ObjectHolder
                // The entry is linked to the holder before it is queued.
                entry.holder = sharedState
                (sharedState.value as ArrayDeque<TaskEntry>).add(entry)
                // A non-null aux means an entry is already current, so the new entry is only
                // queued; scheduleNext is called only when aux is null.
                if (sharedState.aux as TaskEntry? == null) {
                    sharedState.scheduleNext()
                }
            }
            1 -> {
                val mraidTask = payload as DispatchTask
                val mraidView = (mraidTask.target as RandomClickTask).hostView
                // clickHandled guards against repeat runs, so the browser is opened at most once
                // per view even if this task is posted several times.
                if (!mraidView.clickHandled.get()) {
                    val url = mraidView.clickUrl
                    if (!TextUtils.isEmpty(url)) {
                        // The flag is set before notifying the listener, and the pending click
                        // timeout task is removed so it cannot act on a click that has already
                        // been handled.
                        mraidView.clickHandled.set(true)
                        mraidView.removeCallbacks(mraidView.clickTimeoutTask)
                        mraidView.eventListener.onOpenBrowserIntention(mraidView, url)
                    }
                }
            }
            2 -> {
                val bridgeView = payload as MraidView
                val bridge = bridgeView.bridge
                // Bridge state is pushed in a fixed order: placement, optional supports, screen
                // size, view state, then the init script.
                bridge.setPlacement(bridgeView.placement)
                val mraidJsPlaceholder = bridgeView.supports
                if (mraidJsPlaceholder != null) {
                    bridgeView.bridge.setSupports(mraidJsPlaceholder)
                }
                bridgeView.bridge.setScreenSize(bridgeView.bridge.metrics.screenSize)
                bridgeView.bridge.setViewState(bridgeView.viewState)
                bridgeView.bridge.runScript(bridgeView.initScript)
                // The ready event is fired last, after every state call and the init script have
                // been sent to the bridge.
                bridgeView.bridge.runScript("mraid.fireReadyEvent();")
            }
            3 -> {
                val batch = payload as ViewGroupCounter
                for (child in batch.views as Array<View?>) {
                    // A child counts as not yet laid out only when both height and width are zero
                    // or less; such a child gets a PreDrawListener built with this runnable. A
                    // null array element throws here because of the not-null assertion.
                    if (child!!.height <= 0 && child.width <= 0) {
                        child.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, child))
                    } else {
                        // remaining counts down once per child that already has a size; when it
                        // reaches zero the callback runs once and is cleared, so a later zero
                        // cannot fire it again.
                        batch.remaining--
                        if (batch.remaining == 0) {
                            val callback = batch.callback as Runnable?
                            if (callback != null) {
                                callback.run()
                                batch.callback = null
                            }
                        }
                    }
                }
            }
            4 -> {
                val urlString = payload as String
                var connection: HttpURLConnection? = null
                try {
                    try {
                        // The branch sends a GET request to the payload URL, logs the response
                        // code, and closes the connection.
                        LogUtil.debug("Connection to URL: %s", urlString)
                        val parsedUrl = URL(urlString)
                        // setFollowRedirects is a static setting, so it changes redirect handling
                        // for every HttpURLConnection in the process, not just this one.
                        HttpURLConnection.setFollowRedirects(true)
                        connection = parsedUrl.openConnection() as HttpURLConnection
                        // Only the connect phase has a 5000 ms limit; no read timeout is set.
                        connection.connectTimeout = 5000
                        connection.setRequestProperty("Connection", "close")
                        connection.requestMethod = "GET"
                        // Reading responseCode is what actually sends the request and waits for
                        // the status line.
                        LogUtil.debug(
                            "Response code: %d, for URL: %s",
                            connection.responseCode,
                            urlString
                        )
                    } catch (e: Exception) {
                        // Any failure from URL parsing, opening the connection or reading the
                        // response is logged with the URL, the exception message and its string
                        // form, and is not rethrown.
                        LogUtil.logger.log(
                            "Utils",
                            "%s: %s: %s",
                            4,
                            arrayOf(urlString, e.message, e.toString())
                        )
                    }
                } finally {
                    // Runs even after a failure; connection stays null only if the failure came
                    // before openConnection returned, and errors thrown by disconnect are ignored.
                    if (connection != null) {
                        try {
                            connection.disconnect()
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            5 -> {
                val overlayView = payload as OverlayView
                // isShowing is cleared at once, before the fade starts, so the flag reads false
                // for the whole 400 ms animation.
                overlayView.isShowing = false
                val view = overlayView.targetView
                // The fade runs only when both the target view and its container exist;
                // hideListener receives the animation callbacks.
                if (view != null && overlayView.container != null) {
                    view.animate().alpha(0.0f).setDuration(400L)
                        .setListener(overlayView.hideListener).withLayer()
                }
            }
            6 -> {
                val timer = payload as CountdownTimer
                // Each tick adds 16 ms, capped at durationMs. With durationMs 15000 and elapsedMs
                // 7500, progress is 50.0 and the listener gets 7 elapsed seconds of 15, since both
                // use integer division by 1000.
                var elapsed = timer.elapsedMs
                // While the view is hidden, elapsed does not advance but the task still reposts
                // itself, so the countdown pauses instead of stopping.
                if (timer.view.isShown) {
                    elapsed = Math.min(timer.durationMs, elapsed + 16L)
                    timer.elapsedMs = elapsed
                    val total = timer.durationMs
                    val progressPercent = elapsed * 100.0f / total
                    val host = timer.host
                    val totalSeconds = (total / 1000L).toInt()
                    val elapsedSeconds = (elapsed / 1000L).toInt()
                    val videoListener = host.player.overlay
                    videoListener?.updateProgress(progressPercent, elapsedSeconds, totalSeconds)
                }
                if (elapsed >= timer.durationMs) {
                    val videoView = timer.host.player
                    val videoListener = videoView.overlay
                    videoListener?.onComplete()
                    // On completion the video closes on its own only if no click was handled,
                    // closeOnComplete is set and closeDelay is positive.
                    if (!videoView.webView.clickHandled.get() && videoView.closeOnComplete && videoView.closeDelay > 0f) {
                        videoView.close()
                    }
                } else {
                    // Reposts this same runnable, so the timer ticks about every 16 ms until
                    // elapsed reaches durationMs.
                    timer.view.postDelayed(this, 16L)
                }
            }
            7 -> {
                val overlayController = payload as OverlayController
                overlayController.refresh()
                // refreshPending stays true for the whole refresh and is cleared only after
                // refresh returns.
                overlayController.refreshPending = false
            }
            8 -> {
                val animator = payload as ViewAnimator
                animator.animateTo(animator.target)
            }
            9 -> {
                val opsList = payload as DebugMetaHolder
                val entry = DebugMetaEntryImpl(opsList.source)
                val sharedState = opsList.source.d as ObjectHolder
                entry.holder = sharedState
                (sharedState.value as ArrayDeque<DebugMetaEntry>).add(entry)
                if (sharedState.aux as DebugMetaEntry? == null) {
                    sharedState.scheduleNext()
                }
            }
            10 -> {
                val progressView = payload as ProgressView
                val listener = progressView.progressListener
                if (listener != null) {
                    val state = progressView.timing
                    // endNanos works as the counter and startNanos as the total here: each visible
                    // tick adds 50. With startNanos 5000 and endNanos raised to 1250, the listener
                    // gets 25 percent and ceil(3750 / 1000.0) = 4.
                    var frameCount = state.endNanos
                    // As in the video timer, a hidden view does not advance the counter but keeps
                    // rescheduling.
                    if (progressView.isShown) {
                        frameCount = (frameCount + 50L).also { state.endNanos = it }
                        val base = state.startNanos
                        listener.updateCountdown(
                            (100L * frameCount / base).toInt(),
                            Math.ceil(((base - frameCount) / 1000.0)).toInt()
                        )
                    }
                    if (frameCount >= state.startNanos) {
                        progressView.finish()
                        // finish always runs once the counter reaches startNanos; the completion
                        // listener is called only when scale is positive.
                        if (state.scale > 0f) {
                            progressView.completionListener?.execute()
                        }
                    } else {
                        progressView.postDelayed(this, 50L)
                    }
                }
            }
            11 -> {
                (payload as ClickHandler).handle(null)
            }
            12 -> {
                (payload as ChannelFlusher).target.flush()
            }
            13 -> {
                (payload as LoadPreviewTask).loader.load()
            }
            14 -> {
                val internalSubchannel = (payload as TransportHolder).subchannel as InternalSubchannel
                // The active transport is read first, then both transport fields are cleared
                // before shutdown, so the subchannel no longer holds it when it is shut down with
                // UNAVAILABLE.
                val transport = internalSubchannel.activeTransport
                internalSubchannel.pendingTransport = null
                internalSubchannel.activeTransport = null
                transport.shutdown(
                    GrpcStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change")
                )
            }
            15 -> {
                val internalSubchannel = (payload as SubchannelStarter).subchannel
                val disconnectedStatus = ChannelDefaults.SHUTDOWN_STATUS
                // The close work is wrapped as a DispatchTask of kind 15 with the shutdown status
                // and run on the subchannel's own executor, not inline.
                val closeTask = DispatchTask(internalSubchannel, disconnectedStatus, 15)
                internalSubchannel.executor.execute(closeTask)
            }
            16 -> {
                (payload as HealthChecker).checker.check()
            }
            17 -> {
                val idleTimer = payload as IdleTimer
                // A disabled timer just drops its future reference and does nothing else.
                if (!idleTimer.enabled) {
                    idleTimer.future = null
                } else {
                    val elapsedNanos = idleTimer.stopwatch.elapsed(TimeUnit.NANOSECONDS)
                    // With deadlineNanos 30e9 and 20e9 ns elapsed, remaining is 10e9, so a kind-8
                    // ScheduledRunnable is scheduled 10 s later; at zero or below the timer
                    // disables itself and runs its task.
                    val remaining = idleTimer.deadlineNanos - elapsedNanos
                    if (remaining > 0) {
                        val nextRun = ScheduledRunnable(idleTimer, 8)
                        idleTimer.future = idleTimer.scheduler.schedule(nextRun, remaining, TimeUnit.NANOSECONDS)
                    } else {
                        // enabled and future are cleared before task.run, so the timer is already
                        // off while the task runs.
                        idleTimer.enabled = false
                        idleTimer.future = null
                        idleTimer.task.run()
                    }
                }
            }
            18 -> {
                val channel = payload as ManagedChannelImpl
                // onReady is skipped once the channel is marked closed.
                if (!channel.closed) {
                    channel.listener.onReady()
                }
            }
            19 -> {
                val resolverTask = payload as NameResolverTask
                val channel = resolverTask.parent.channel
                val resolutionResult = resolverTask.result
                val resolverState = ManagedChannelImpl.DEFAULT_STATE
                // Hands the resolver's result to the parent channel.
                channel.applyResult(resolutionResult)
            }
            20 -> {
                val channel = (payload as ServerLoader).channel
                // closed is set before onClose, and the status, progress and metadata come from
                // the three slots of closeInfo.
                channel.closed = true
                channel.listener.onClose(
                    channel.closeInfo.first as GrpcStatus?,
                    channel.closeInfo.second as CloseProgress?,
                    channel.closeInfo.third as Metadata2?
                )
            }
            21 -> {
                (payload as ConnectionListener).notifyConnected()
            }
            22 -> {
                (payload as Callback2).call(null)
            }
            23 -> {
                (payload as Listener).onEvent(null)
            }
            24 -> {
                val holder = payload as ObjectHolder
                val method = holder.ref as HighlightLinkMovementMethod
                // linkHandled is set first, then haptic feedback is given and the highlight is
                // removed from the text view.
                method.linkHandled = true
                val view = holder.value as TextView
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                method.removeHighlight(view)
                val textContent = view.text as Spanned
                // aux holds the pressed span; a URLSpan gives its url, and any other span gives
                // the text it covers.
                val span = holder.aux as ClickableSpan?
                val linkUrl = if (span is URLSpan) {
                    span.url!!
                } else {
                    textContent.subSequence(
                        textContent.getSpanStart(span),
                        textContent.getSpanEnd(span)
                    ).toString()
                }
                val longPressHandler = method.longPressListener
                // A registered long-press listener takes over; only without one does the span
                // receive a normal click, which asserts the span is non-null.
                if (longPressHandler != null) {
                    longPressHandler.onLongPress()
                } else {
                    span!!.onClick(view)
                }
            }
            25 -> {
                val opsList = payload as SessionHolderWrapper
                val entry = SessionEntryImpl(opsList.source)
                // Same enqueue pattern as kind 0, except the shared holder comes from the source's
                // secondary field.
                val sharedState = opsList.source.secondary as ObjectHolder
                entry.holder = sharedState
                (sharedState.value as ArrayDeque<SessionEntry>).add(entry)
                if (sharedState.aux as SessionEntry? == null) {
                    sharedState.scheduleNext()
                }
            }
            26 -> {
                val opsList = payload as DebugMetaHolderWrapper
                val entry = DebugMetaTaskImpl(opsList.source)
                val sharedState = opsList.source.d as ObjectHolder
                entry.holder = sharedState
                (sharedState.value as ArrayDeque<DebugMetaTask>).add(entry)
                if (sharedState.aux as DebugMetaTask? == null) {
                    sharedState.scheduleNext()
                }
            }
            else -> {
                // Reached for every kind outside 0 to 26. The client's connection state is reset
                // to 0 and its service cleared before the failure is logged and SETUP_FAILED is
                // sent to the session.
                val adState = payload as AdSessionState
                adState.client.connectionState = 0
                adState.client.service = null
                val error = ErrorConstants.SETUP_FAILED
                val flag = 24
                val flags = 6
                // The error info is built from the constants 24 and 6 together with SETUP_FAILED,
                // and that same error value is then passed to deliverResult.
                val errorInfo = ErrorFactory.create(flag, flags, error)
                adState.client.logEvent(errorInfo)
                adState.deliverResult(error)
            }
        }
    }
}
