/*
 * Draws a vertical strip of index labels, one per equal slice of the view height, and turns
 * touches on it into selections. dispatchTouchEvent maps the touch's y to a slice. Each change of
 * slice calls showPreview, which passes the label to the click listener and shows it enlarged in a
 * centred popup; selectedIndex and pressed then drive onDraw. On release or cancel the selection
 * clears and a SideIndexPopupTask is posted on the shared handler after 800 ms, and the next
 * preview removes that pending task first. Until setIndexList is called, nothing is drawn and
 * touches are consumed without effect.
 */
package com.sylerel.medical.app.ui.mainscreen.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.sylerel.medical.app.R
import app.dispatch2.SideIndexPopupTask
import app.ads.ui.AdViewUtils

class SideIndexView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private var onItemClickListener: ((String) -> Unit)? = null
    private var pressed: Boolean = false
    /**
     * -1 means no label is selected. It is reset to -1 on release, so the next press on the same
     * slice still counts as a change.
     */
    private var selectedIndex = -1
    private val normalColor: Int
    private val selectedColor: Int
    private val paint = Paint()
    /**
     * Holds a copy, so later changes to the caller's array do not reach the view.
     */
    private var indexList: Array<String>? = null
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view.
     */
    private val handler = Handler()
    var popupWindow: PopupWindow? = null
    private var popupTextView: TextView? = null

    private val hidePopupTask = SideIndexPopupTask(this, 8)

    init {
        // Colours come from the SideIndexView styleable, with fixed fallbacks when an attribute is
        // absent; the TypedArray is recycled once both are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideIndexView)
        normalColor = typedArray.getColor(R.styleable.SideIndexView_sideIndexNormalColor, Color.parseColor("#322F2F"))
        selectedColor = typedArray.getColor(R.styleable.SideIndexView_sideIndexSelectedColor, Color.parseColor("#4169E1"))
        typedArray.recycle()
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setIndexList(list: Array<String>) {
        indexList = list.clone()
    }

    /**
     * Does nothing without a listener, so the popup never shows until setOnItemClickListener
     * receives a non-null lambda. index must be a valid position, which dispatchTouchEvent checks
     * before calling.
     */
    private fun showPreview(index: Int) {
        onItemClickListener?.let { listener ->
            val currentItem = indexList!![index]
            listener(currentItem)

            // The listener receives every label, including #, but # never shows the popup.
            if (currentItem != "#") {

                // A new touch keeps the popup up: the hide still pending from the last one is
                // dropped. The popup and its text view are built once (100 x 130 dp) and reused.
                handler.removeCallbacks(hidePopupTask)
                if (popupWindow == null) {
                    popupTextView = TextView(context).apply {
                        setBackgroundResource(R.drawable.round_corner)
                        // The cast requires round_corner to inflate as a GradientDrawable; its
                        // fill is then set to gray.
                        val gradientDrawable = background as GradientDrawable
                        gradientDrawable.setColor(Color.GRAY)
                        setTextColor(Color.WHITE)
                        textSize = 50f
                        gravity = Gravity.CENTER
                    }
                    popupWindow = PopupWindow(
                        popupTextView,
                        AdViewUtils.dpToPx(context, 100),
                        AdViewUtils.dpToPx(context, 130)
                    )
                }

                popupTextView?.text = currentItem

                // A popup already on screen is only updated with the new text; otherwise it is
                // shown centred on the root view.
                popupWindow?.apply {
                    if (isShowing) {
                        update()
                    } else {
                        showAtLocation(rootView, Gravity.CENTER, 0, 0)
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action

        val y = event.y

        val prevSelectedIndex: Int = selectedIndex

        val viewHeight = height

        val indices = indexList
        if (indices != null && indices.isNotEmpty()) {
            // The slice height is the integer division of view height by label count. For example,
            // height 520 with 26 labels gives 20, so y 95 maps to index 4. A y past the last slice
            // gives an index beyond the list, which the checks below ignore.
            val currentIndex = (y / (viewHeight / indices.size)).toInt()

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    pressed = true
                    // Only a change of slice shows a preview and redraws, so sliding within one
                    // label does not call the listener again.
                    if (prevSelectedIndex != currentIndex) {
                        if (currentIndex in indices.indices) {
                            showPreview(currentIndex)
                            selectedIndex = currentIndex
                            invalidate()
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (prevSelectedIndex != currentIndex) {
                        if (currentIndex in indices.indices) {
                            showPreview(currentIndex)
                            selectedIndex = currentIndex
                            invalidate()
                        }
                    }
                }

                // Release and cancel clear the highlight and schedule the popup's hide 800 ms
                // later rather than hiding it at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pressed = false
                    selectedIndex = -1
                    handler.postDelayed(hidePopupTask, 800)
                    invalidate()
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view even when no labels are set.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (pressed) {
            canvas.drawColor(Color.parseColor("#00000000"))
        }

        val indices = indexList
        if (indices != null && indices.isNotEmpty()) {
            val height = height
            val width = width
            val itemHeight = height / indices.size
            // Text is 70% of a slice, capped at 80% of the width; for example, 20 px slices on a
            // 40 px wide view give 14, under the cap of 32.
            var itemTextSize = itemHeight * 0.7
            if (itemTextSize > width * 0.8) {
                itemTextSize = width * 0.8
            }

            paint.reset()

            for (i in indices.indices) {
                val item = indices[i]
                // Measured at the size it is drawn at
                paint.textSize = itemTextSize.toInt().toFloat()
                // x centres the measured text horizontally, and y puts its baseline at the bottom
                // edge of slice i.
                val x = width / 2f - paint.measureText(item) / 2f
                val y = (itemHeight * i + itemHeight).toFloat()

                if (i == selectedIndex) {
                    paint.color = selectedColor
                } else {
                    paint.color = normalColor
                }

                paint.isFakeBoldText = true
                paint.isAntiAlias = true
                canvas.drawText(item, x, y, paint)
                // Reset after each label so the shared paint starts plain for the next one.
                paint.reset()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
