/*
 * Declares what an image-picking host supplies: an alert fragment manager, take or pick per
 * position, a limit and a related ID and type.
 */
package com.lanbedex.dm.framework.dynamic.media

import androidx.fragment.app.FragmentManager

interface DynamicScreenImageParent {
    fun loadAlertFragmentManager(): FragmentManager
    fun takePhoto(position: Int)
    fun pickPhoto(position: Int)
    fun maxPhotoCount(): Int
    fun photoSelectRelatedID(): String?
    fun photoSelectRelatedType(): String?
}
