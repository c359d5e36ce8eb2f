/*
 * setProgress clamps the value and requests a redraw. onDraw then paints a full grey track, the
 * blue arc over it and the centred percentage, all sized from the view's current width and height.
 */
package com.sylerel.medical.app.ui.common.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills with the progress (0-100) and shows it as a percentage in its middle. */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0
    private val stroke = 8f * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.rgb(21, 101, 192) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.DKGRAY; textSize = 16f * resources.displayMetrics.density }
    private val bounds = RectF()

    fun setProgress(value: Int) {
        // 150 becomes 100, and -5 becomes 0.
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = stroke / 2
        // The bounds are inset by half the stroke so the ring's outer edge stays inside the view.
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // The arc starts at -90°, the top, and sweeps clockwise 3.6° per percent: 25 gives 90°, a
        // quarter ring.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, arc)
        // Subtracting half of descent plus ascent moves the baseline so the text sits vertically
        // centred.
        canvas.drawText("$progress%", width / 2f, height / 2f - (text.descent() + text.ascent()) / 2, text)
    }
}
