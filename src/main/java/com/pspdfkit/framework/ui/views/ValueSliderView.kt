/*
 * Pairs a label, a seek bar and a unit edit field to pick an integer in a range. The seek bar only
 * counts from zero, so progress holds value minus minValue and is read back by adding minValue.
 * setupSlider must run before use: it stores the range, routes the edit field and seek bar through
 * setValue, and shows the initial value. Edits in the field and user drags pass the user flag,
 * which clamps the value and notifies listener; programmatic updates do neither.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pspdfkit.framework.CommonUtils
import com.tevapharm.tevameetings.R
import common.UnitEditText

class ValueSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val unitEditText: TextView
    private val seekBar: SeekBar
    private val unitEditTextField: UnitEditText

    private var minValue: Int = 0
    private var maxValue: Int = 0

    /**
     * Derived from the bar, e.g. min 10 and progress 5 give 15.
     */
    val value: Int
        get() = seekBar.progress + minValue

    var listener: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pspdf__annotation_toolbar_item_value_slider, this)
        setOrientation(VERTICAL)

        unitEditText = findViewById(R.id.pspdf__sliderLabel)
        seekBar = findViewById(R.id.pspdf__sliderSeekBar)
        unitEditTextField = findViewById(R.id.pspdf__sliderUnitEditText)
    }

    fun setupSlider(label: String, min: Int, max: Int, initialValue: Int) {
        minValue = min
        maxValue = max
        unitEditText.setText(label)
        unitEditTextField.setUnitLabel("%d", initialValue, min, max, object : UnitEditText.OnValueSetListener {
            override fun onValueSet(unitEditText: UnitEditText, value: Int) {
                setValue(value, true)
            }
        })
        // A range of 10..50 gives the bar a max of 40, so its progress 0..40 maps back onto
        // 10..50.
        seekBar.max = max - min
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val newValue = CommonUtils.clamp(progress + min, min, max)
                setValue(newValue, fromUser)
                val editField = unitEditTextField
                // While the field has focus, the digits before the unit suffix are reselected
                // after each move, so typing replaces the number and not the unit.
                if (editField.hasFocus()) {
                    editField.setSelection(0, editField.text.toString().lastIndexOf(editField.unitSuffix))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Passed as not user-initiated, so setup does not call listener.
        setValue(initialValue, false)
    }

    /**
     * Writing seekBar.progress calls back into onProgressChanged, which calls this again with the
     * same value; the progress is then unchanged, so the bar does not call back a second time and
     * the loop ends.
     */
    fun setValue(value: Int, userInitiated: Boolean) {
        val v = if (userInitiated) CommonUtils.clamp(value, minValue, maxValue) else value
        seekBar.progress = v - minValue
        unitEditTextField.setTextToFormat(v)
        if (userInitiated) {
            // Notify the listener.
            listener?.invoke(v)
        }
    }
}
