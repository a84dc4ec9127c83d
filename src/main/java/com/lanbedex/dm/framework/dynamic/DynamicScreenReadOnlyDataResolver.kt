package com.lanbedex.dm.framework.dynamic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageParent
import com.lanbedex.dm.framework.models.FormField

/**
 * Builds a read-only view for one field of a view-mode form. Unlike the editable resolver, every
 * argument is non-null. Implementations return null when they cannot build a view.
 */
interface DynamicScreenReadOnlyDataResolver {
    /**
     * @param context The android context.
     * @param labelText Label/question text with hint placed in the correct style.
     * @param value Read only value.
     * @param position Position in the list, will be needed for making click requests.
     * @param formField The form field.
     * @param container The parent view.
     * @param dynamicScreenImageParent The class for parents of widgets that display images.
     * @param supportingText Supporting text with hint placed in the correct style.
     *
     * @return The resolved view or null if the view cannot be resolved.
     */
    fun resolve(
        context: Context,
        labelText: String,
        value: String,
        position: Int,
        formField: FormField,
        container: ViewGroup,
        dynamicScreenImageParent: DynamicScreenImageParent,
        supportingText: String,
    ): View?
}
