/*
 * Holds read-only display data for one form element, tied to its FormIndex.
 */
package org.odk.collect.android.logic

import android.graphics.drawable.Drawable

import org.javarosa.core.model.FormIndex

open class HierarchyElement(
    @JvmField val primaryText: String?,
    @JvmField val secondaryText: String?,
    @JvmField val imageAnswer: Drawable?,
    @JvmField val formIndex: FormIndex?,
    val isMandatory: Boolean,
    @JvmField val groupReference: String?,
    val helpText: String?,
    val isMaskedValue: Boolean,
    val isInRepeatGroup: Boolean,
    val groupHeading: String?
)
