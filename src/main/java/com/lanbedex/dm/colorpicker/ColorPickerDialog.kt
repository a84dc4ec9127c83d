/*
 * Builds a palette from the colours and selected colour that newInstance stores in the arguments.
 * onCreateDialog places one ColorPickerSwatch per colour in a four-column grid and passes itself
 * as the listener. onColorSelected sets a SingleLiveEvent held in the companion object, which
 * every instance shares, and then dismisses the dialog.
 */
package com.lanbedex.dm.colorpicker

import android.app.Dialog
import android.os.Bundle
import android.widget.GridLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.lanbedex.dm.core.data.SingleLiveEvent

/**
 * A palette of round swatches. The chosen colour is posted to [onColorChangeLiveData] and the
 * dialog closes.
 */
class ColorPickerDialog : DialogFragment(), ColorPickerSwatch.OnColorSelectedListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val arguments = requireArguments()
        // Without the colours key the dialog still opens, but with an empty grid.
        val colors = arguments.getIntArray(KEY_COLORS) ?: IntArray(0)
        // A missing key reads as 0, so only a swatch whose colour int is 0 would then be marked.
        val selectedColor = arguments.getInt(KEY_SELECTED_COLOR)

        val density = resources.displayMetrics.density
        // Sizes are in dp and are scaled by the display density: at density 2.0 each swatch is 96
        // px and each margin is 16 px.
        val size = (SWATCH_SIZE_DP * density).toInt()
        val margin = (SWATCH_MARGIN_DP * density).toInt()

        val palette = GridLayout(context).apply {
            columnCount = COLUMNS
            setPadding(margin, margin, margin, margin)
        }
        for (color in colors) {
            // Marking compares by value, so every duplicate of the selected colour in the array is
            // marked.
            val swatch = ColorPickerSwatch(context, color, color == selectedColor, this)
            palette.addView(swatch, GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(margin, margin, margin, margin)
            })
        }

        return AlertDialog.Builder(context)
            .setView(palette)
            .create()
    }

    override fun onColorSelected(color: Int) {
        onColorChange.value = color
        dismiss()
    }

    companion object {
        private const val KEY_COLORS = "colors"
        private const val KEY_SELECTED_COLOR = "selectedColor"
        private const val COLUMNS = 4
        private const val SWATCH_SIZE_DP = 48
        private const val SWATCH_MARGIN_DP = 8

        private val onColorChange = SingleLiveEvent<Int>()

        /**
         * The colour chosen in a picker, delivered once.
         */
        fun getOnColorChangeLiveData(): LiveData<Int> = onColorChange

        fun newInstance(colors: IntArray, selectedColor: Int): ColorPickerDialog {
            return ColorPickerDialog().apply {
                arguments = Bundle().apply {
                    putIntArray(KEY_COLORS, colors)
                    putInt(KEY_SELECTED_COLOR, selectedColor)
                }
            }
        }
    }
}
