/*
 * One photo-option row: its label, an optional icon and an optional tap action.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.graphics.drawable.Drawable

data class ProfilePhotoOptionAction(
    val text: String,
    val icon: Drawable?,
    val callback: (() -> Unit)?
)
