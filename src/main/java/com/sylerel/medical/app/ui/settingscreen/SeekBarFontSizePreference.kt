/*
 * Lets the user pick a font size from 10 to 30 with a seek bar and stores it as an int in the
 * preferences. onCreateView places the normal preference row above a bar whose progress runs from
 * 0 to 20, and the stored size is always the progress plus 10. onSetInitialValue loads or writes
 * currentValue, then onBindView moves the bar and the summary to that value. When the user drags,
 * the change listener is asked first, then the value is stored, and the summary updates when the
 * touch ends.
 */
package com.sylerel.medical.app.ui.settingscreen

import android.content.Context
import android.content.res.TypedArray
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import app.dispatch.ErrorLogMessage
import app.dispatch.ProcessingLogMessage
import app.log.Logger2

/**
 * The font size setting: a seek bar under the title, stored as an int under the preference key.
 * Each move goes through the change listener first, which may refuse it.
 */
@Suppress("deprecation")
class SeekBarFontSizePreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs), SeekBar.OnSeekBarChangeListener {

    companion object {
        private const val TAG = "SeekBarFontSizePreference"
        private const val MIN_SIZE = 10
        private const val MAX_SIZE = 30
        private const val DEFAULT_SIZE = 15

        @JvmField
        var stateFlags = 0
    }

    private var currentValue = DEFAULT_SIZE
    private var seekBar: SeekBar? = null

    override fun onCreateView(parent: ViewGroup): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(super.onCreateView(parent))
        val bar = SeekBar(context)
        // The bar starts at zero, so its range is the size span: 30 - 10 = 20 steps, and size 15
        // sits at progress 5.
        bar.max = MAX_SIZE - MIN_SIZE
        bar.setOnSeekBarChangeListener(this)
        seekBar = bar
        layout.addView(bar)
        return layout
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        try {
            updateView()
        } catch (e: Exception) {
            Logger2.error(TAG, e, ErrorLogMessage(e, 3))
        }
    }

    private fun updateView() {
        try {
            seekBar?.progress = currentValue - MIN_SIZE
            summary = currentValue.toString()
        } catch (e: Exception) {
            Logger2.error(TAG, e, ProcessingLogMessage(8))
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Setting progress from code, in updateView or in the refusal below, also fires this
        // callback; returning here keeps those calls from asking the listener again or persisting.
        if (!fromUser) return
        val newValue = progress + MIN_SIZE
        // A refused change puts the bar back on the stored value.
        if (!callChangeListener(newValue)) {
            seekBar.progress = currentValue - MIN_SIZE
            return
        }
        currentValue = newValue
        persistInt(newValue)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /** The summary follows once the finger lifts, so the list does not rebind the bar mid-drag. */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        summary = currentValue.toString()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        val value = a.getInt(index, DEFAULT_SIZE)
        // A default from XML outside 10..30 would put the bar out of range, so it is logged and 15
        // is used instead.
        if (value < MIN_SIZE || value > MAX_SIZE) {
            Logger2.warn(TAG, ErrorLogMessage(value, 2))
            return DEFAULT_SIZE
        }
        return value
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        if (restorePersistedValue) {
            // currentValue, 15 unless set earlier, is used only as the fallback when no int is
            // stored yet.
            currentValue = getPersistedInt(currentValue)
            return
        }
        val value = defaultValue as? Int
        if (value == null) {
            Logger2.warn(TAG, ErrorLogMessage(defaultValue, 2))
        }
        // A missing or non-Int default falls back to 15, and that value is written at once so
        // later reads find it stored.
        currentValue = value ?: DEFAULT_SIZE
        persistInt(currentValue)
    }
}
