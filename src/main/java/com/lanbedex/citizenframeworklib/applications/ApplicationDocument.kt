package com.lanbedex.citizenframeworklib.applications

import android.graphics.drawable.Drawable

import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoice

/**
 * @param documentID Identifies the document.
 * @param menuItemLabel The name of the document, displayed in a selection prompt.
 * @param fileName File name of the form document.
 * @param extension Used to identify the file type of the form document.
 * @param fileTitle If set, the title of the form document.
 */
class ApplicationDocument(
    val documentID: String,
    val menuItemLabel: String,
    var fileName: String?,
    var extension: String?,
    var fileTitle: String?,
) : BottomSheetChoice {
    /**
     * The chooser lists each document by its menuItemLabel; no icon is supplied, so every row is
     * text only.
     */
    override fun getText(): String {
        return menuItemLabel
    }

    override fun getIcon(): Drawable? {
        return null
    }
}
