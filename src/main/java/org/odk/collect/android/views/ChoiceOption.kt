package org.odk.collect.android.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.odk.collect.android.R

/**
 * One choice of a horizontal or image grid select, inflated from horizontal_choice_option or
 * grid_choice_option: the choice's image or its text in a round (or, after updateShape, rounded
 * rectangle) frame that is outlined, and filled while the choice is selected.
 */
class ChoiceOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var imageView: ImageView
    private lateinit var textView: TextView
    private val frame = GradientDrawable()

    private val selectedColor = resolveColor(androidx.appcompat.R.attr.colorPrimary)
    private val strokeWidth = (2 * resources.displayMetrics.density).toInt()

    /**
     * The value of the choice this option stands for.
     */
    var key: String = ""

    var image: Bitmap? = null
        set(value) {
            field = value
            imageView.setImageBitmap(value)
            imageView.visibility = if (value == null) View.GONE else View.VISIBLE
            textView.visibility = if (value == null) View.VISIBLE else View.GONE
        }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
            imageView.visibility = View.GONE
            textView.visibility = View.VISIBLE
            contentDescription = value
        }

    var choiceSelected: Boolean = false
        set(value) {
            field = value
            isSelected = value
            updateColors()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(R.id.horizontal_choice_option_image)
        textView = findViewById(R.id.horizontal_choice_option_text)

        isClickable = true
        isFocusable = true
        imageView.adjustViewBounds = true
        imageView.visibility = View.GONE

        val padding = resources.getDimensionPixelSize(R.dimen.horizontal_choice_option_padding)
        setPadding(padding, padding, padding, padding)
        frame.shape = GradientDrawable.OVAL
        background = frame
        updateColors()
    }

    /**
     * Sets the frame's shape (a GradientDrawable shape such as RECTANGLE) and corner radius.
     */
    fun updateShape(shape: Int, cornerRadius: Float) {
        frame.shape = shape
        frame.cornerRadius = cornerRadius
    }

    private fun updateColors() {
        if (choiceSelected) {
            frame.setColor((selectedColor and 0x00FFFFFF) or 0x33000000)
            frame.setStroke(strokeWidth, selectedColor)
        } else {
            frame.setColor(0)
            frame.setStroke(strokeWidth, (selectedColor and 0x00FFFFFF) or 0x55000000)
        }
    }

    private fun resolveColor(attr: Int): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attr, typedValue, true)) typedValue.data else 0xFF000000.toInt()
    }
}
