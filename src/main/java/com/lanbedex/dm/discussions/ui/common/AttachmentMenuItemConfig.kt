package com.lanbedex.dm.discussions.ui.common

import android.graphics.drawable.Drawable

/**
 * Configuration for a menu item to be displayed in the Discussion Attachment-menu
 */
data class AttachmentMenuItemConfig(
    /** Unique id of the menu item */
    val id: Int,

    /** Text label of the menu item */
    val label: String,

    /** Icon of the menu item */
    val icon: Drawable? = null,

    /** Lambda to be invoked when item gets clicked */
    val onClickListener: (() -> Unit)? = null,
)
