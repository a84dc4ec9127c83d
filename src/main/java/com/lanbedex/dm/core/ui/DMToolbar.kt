package com.lanbedex.dm.core.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar

/**
 * This is basically a [MaterialToolbar] whose title is marked as a heading
 *
 * This component works with:
 *
 * ```xml
 * <com.lanbedex.dm.core.ui.DMToolbar
 * android:id="@+id/toolbar"
 * style="@style/Widget.Material3.Toolbar.Surface"
 * android:layout_width="0dp"
 * android:layout_height="wrap_content"
 * app:navigationIconTint="?attr/colorOnSurface" ... />
 * ```
 */
class DMToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialToolbar(context, attrs) {

    /**
     * Runs after every layout pass so the title view the toolbar has laid out exists when it is
     * marked as a heading.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        markTitleAsHeading()
    }
}
