package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lanbedex.citizenframeworklib.R

/**
 * Empty state of a list: a centred image above a message. The image is the generic list_empty
 * drawable until a screen-specific one is set.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply { setImageResource(R.drawable.list_empty) }
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setImage(@DrawableRes imageRes: Int) {
        imageView.setImageResource(imageRes)
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }
}
