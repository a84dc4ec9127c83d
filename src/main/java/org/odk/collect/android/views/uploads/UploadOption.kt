/*
 * One bottom sheet row: a key identifying the choice, plus the label and icon shown for it.
 */
package org.odk.collect.android.views.uploads

import android.graphics.drawable.Drawable
import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoice

data class UploadOption(
    val key: String,
    private val text: String,
    private val icon: Drawable
) : BottomSheetChoice {
    override fun getText(): String = text

    override fun getIcon(): Drawable = icon
}
