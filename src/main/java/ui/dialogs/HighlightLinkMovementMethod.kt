/*
 * Tracks touches on clickable spans in a TextView. It highlights the span under the finger, fires
 * the span or clickListener when the finger is released on the same span it went down on, and
 * posts a long-press task while the span is held. State lives on the instance between events:
 * pressedSpan from ACTION_DOWN, the highlighted flag and the pending long-press runnable, which
 * UP, CANCEL and moving to another span all remove. highlightSpan and removeHighlight pair up
 * through the highlighted flag and a view tag that holds the background span, so one instance
 * serves one touch sequence at a time.
 */
package ui.dialogs

import com.sylerel.medical.app.R
import android.graphics.RectF
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import app.holder.ObjectHolder
import app.tasks.TaskRunnable

class HighlightLinkMovementMethod : LinkMovementMethod() {
    /**
     * Reused on every event to hold the bounds of the touched line, so no RectF is allocated per
     * touch.
     */
    val lineBounds = RectF()
    var pressedSpan: ClickableSpan? = null
    /**
     * Guards highlightSpan and removeHighlight so the background span is added at most once and
     * removed only after it was added.
     */
    var highlighted = false
    var linkHandled = false
    /**
     * Hash of the last TextView seen; when it changes, that view's autoLinkMask is cleared.
     */
    var lastViewHash = 0
    var clickListener: ClickAction? = null
    var longPressListener: LongPressHandler? = null
    var longPressRunnable: TaskRunnable? = null

    fun highlightSpan(
        textView: TextView,
        span: ClickableSpan,
        text: Spannable
    ) {
        if (highlighted) {
            return
        }
        highlighted = true
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        val bgSpan = BackgroundColorSpan(textView.highlightColor)
        text.setSpan(bgSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Keeps the span on the view so removeHighlight can find and remove exactly this object.
        textView.setTag(R.id.id_legacy_code, bgSpan)
        Selection.setSelection(text, start, end)
    }

    fun removeHighlight(textView: TextView) {
        if (!highlighted) {
            return
        }
        highlighted = false
        val spannable = textView.text as Spannable
        val bgSpan = textView.getTag(R.id.id_legacy_code) as BackgroundColorSpan
        spannable.removeSpan(bgSpan)
        Selection.removeSelection(spannable)
    }

    override fun onTouchEvent(
        textView: TextView,
        text: Spannable,
        event: MotionEvent
    ): Boolean {
        // Auto-linking is switched off once for each new TextView
        if (lastViewHash != textView.hashCode()) {
            lastViewHash = textView.hashCode()
            textView.autoLinkMask = 0
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Maps the touch into text coordinates: x 50 with totalPaddingLeft 10 and scrollX 5 gives
        // 45.
        val innerX = x - textView.totalPaddingLeft
        val innerY = y - textView.totalPaddingTop
        val scrolledX = innerX + textView.scrollX
        val scrolledY = innerY + textView.scrollY
        val layout = textView.layout
        val line = layout.getLineForVertical(scrolledY)
        val offset = layout.getOffsetForHorizontal(line, scrolledX.toFloat())
        lineBounds.left = layout.getLineLeft(line)
        lineBounds.top = layout.getLineTop(line).toFloat()
        lineBounds.right = (lineBounds.left + layout.getLineWidth(line))
        lineBounds.bottom = layout.getLineBottom(line).toFloat()
        var link: ClickableSpan? = null
        // getOffsetForHorizontal returns the nearest offset even past the end of a line, so this
        // bounds check stops taps in the empty space after a short line from hitting a link.
        if (lineBounds.contains(scrolledX.toFloat(), scrolledY.toFloat())) {
            val spans = text.getSpans(
                offset,
                offset,
                ClickableSpan::class.java
            )
            for (span in spans) {
                if (span != null) {
                    link = span
                    break
                }
            }
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = link
        }
        // handled depends on the span pressed at ACTION_DOWN, so a gesture that began on a link is
        // still consumed after the finger leaves it.
        val handled = pressedSpan != null
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (link != null) {
                    highlightSpan(textView, link, text)
                }
                if (handled && longPressListener != null) {
                    // Schedules the long-press callback
                    val payload = ObjectHolder(
                        this,
                        16,
                        textView,
                        link
                    )
                    val runnable = TaskRunnable()
                    longPressRunnable = runnable
                    runnable.payload = payload
                    // The runnable carries this instance, the view and the span in an
                    // ObjectHolder, and it fires after the system long-press timeout unless it is
                    // removed first.
                    textView.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
            }
            MotionEvent.ACTION_UP -> {
                // A click fires only when the finger is released over the same span that was
                // pressed; when no clickListener is set, the span's own onClick runs.
                if (!linkHandled && handled && link == pressedSpan) {
                    val marked = textView.text as Spanned
                    val url: String = if (link is URLSpan) {
                        link.url
                    } else {
                        marked.subSequence(
                            marked.getSpanStart(link),
                            marked.getSpanEnd(link),
                        ).toString()
                    }
                    clickListener?.onAction() ?: run {
                        link!!.onClick(textView)
                    }
                }
                // Resets all per-gesture state whether or not a click fired.
                linkHandled = false
                pressedSpan = null
                removeHighlight(textView)
                longPressRunnable?.let {
                    textView.removeCallbacks(it)
                    longPressRunnable = null
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Leaving the pressed span cancels the pending long press, while the highlight
                // still follows whatever span is under the finger.
                if (link != pressedSpan) {
                    longPressRunnable?.let {
                        textView.removeCallbacks(it)
                        longPressRunnable = null
                    }
                }
                if (!linkHandled) {
                    if (link != null) {
                        highlightSpan(textView, link, text)
                    } else {
                        removeHighlight(textView)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                linkHandled = false
                pressedSpan = null
                removeHighlight(textView)
                longPressRunnable?.let {
                    textView.removeCallbacks(it)
                    longPressRunnable = null
                }
                // A cancelled gesture clears the same state as ACTION_UP but reports the event as
                // unhandled, as do any actions not listed here.
                return false
            }
            else -> {
                return false
            }
        }
        return handled
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
