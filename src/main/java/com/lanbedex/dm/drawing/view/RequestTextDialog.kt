/*
 * Builds the dialog in code: a multi-line text field, a size spinner and a font spinner stacked in
 * a vertical layout above OK and Cancel. OK first sets the confirmed flag, then reads the field,
 * the size adapter's item at the size spinner's position and the typeface at the font spinner's
 * position, and passes them to the listener. onDismiss runs after the dialog closes and reports
 * cancellation only while the flag is still false, so pressing OK leads only to the confirmed
 * call.
 */
package com.lanbedex.dm.drawing.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanbedex.dm.drawing.adapter.TextSizeAdapter

/**
 * Asks for the text of a text object, its size and its font. The answer goes to the
 * OnRequestTextListener; closing the dialog any other way counts as cancelled.
 */
class RequestTextDialog : DialogFragment() {

    interface OnRequestTextListener {
        fun onRequestTextConfirmed(text: String, size: Float, typeface: Typeface)
        fun onRequestTextCancelled()
    }

    private var onRequestTextListener: OnRequestTextListener? = null
    /**
     * Stays false for Cancel, back and outside taps, which reach onDismiss without passing through
     * the OK handler.
     */
    private var confirmed = false

    fun setOnRequestTextListener(listener: OnRequestTextListener?) {
        onRequestTextListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // 16 dp in pixels: at density 2.0 this is 32.
        val padding = (16 * resources.displayMetrics.density).toInt()

        val textEdit = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        val sizeAdapter = TextSizeAdapter(context)
        val sizeSpinner = Spinner(context).apply { adapter = sizeAdapter }
        sizeAdapter.setSelectedItem(DEFAULT_TEXT_SIZE, sizeSpinner)
        // Reads the spinner's position, so it must come after setSelectedItem, which is handed the
        // spinner.
        sizeAdapter.setSelectedPosition(sizeSpinner.selectedItemPosition)

        val fontSpinner = Spinner(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, FONT_NAMES)
        }

        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, 0)
            addView(textEdit)
            addView(sizeSpinner)
            addView(fontSpinner)
        }

        return AlertDialog.Builder(context)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                confirmed = true
                val size = sizeAdapter.getItem(sizeSpinner.selectedItemPosition).toFloat()
                val typeface = FONTS[fontSpinner.selectedItemPosition]
                onRequestTextListener?.onRequestTextConfirmed(textEdit.text.toString(), size, typeface)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!confirmed) {
            onRequestTextListener?.onRequestTextCancelled()
        }
    }

    companion object {
        private const val DEFAULT_TEXT_SIZE = 14
        private val FONT_NAMES = arrayOf("Sans serif", "Serif", "Monospace")
        /**
         * Parallel to FONT_NAMES: the font spinner's position indexes both arrays, so their order
         * and length must match.
         */
        private val FONTS = arrayOf(Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE)

        @JvmStatic
        fun newInstance(): RequestTextDialog = RequestTextDialog()
    }
}
