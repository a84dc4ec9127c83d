package com.lanbedex.dm.framework.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A centred caption: an image, a text and an optional action button, shown e.g. for empty,
 * offline and error states of a screen.
 */
class CaptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val captionImage = ImageView(context).apply { visibility = View.GONE }
    private val captionText = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
    private val captionButton = Button(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(captionImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(captionText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(captionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCaptionImage(@DrawableRes imageRes: Int) {
        captionImage.setImageResource(imageRes)
        captionImage.visibility = View.VISIBLE
    }

    /**
     * Shows [image] above the text; a null image hides the image view.
     */
    fun setCaptionImage(image: Drawable?) {
        captionImage.setImageDrawable(image)
        captionImage.visibility = if (image == null) View.GONE else View.VISIBLE
    }

    fun setCaptionText(@StringRes textRes: Int) {
        captionText.setText(textRes)
    }

    fun setCaptionText(text: CharSequence?) {
        captionText.text = text
    }

    fun setButton(@StringRes labelRes: Int, onClickListener: View.OnClickListener?) {
        setButton(context.getString(labelRes), onClickListener)
    }

    fun setButton(label: CharSequence?, onClickListener: View.OnClickListener?) {
        captionButton.text = label
        captionButton.setOnClickListener(onClickListener)
        captionButton.visibility = View.VISIBLE
    }

    /**
     * Hides the action button set with [setButton].
     */
    fun hideButton() {
        captionButton.visibility = View.GONE
    }

    /**
     * Aligns the caption text, e.g. with [Gravity.START].
     */
    fun alignText(gravity: Int) {
        captionText.gravity = gravity
    }
}
