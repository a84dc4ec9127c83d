/*
 * Fills a choice list from the rows of the named code table. Each row's code becomes the item id,
 * which is the stored value, and its value becomes the shown label, with the row's read-only flag
 * carried over.
 */
package com.lanbedex.dm.framework.views.dynamicforms

import android.content.Context
import android.text.SpannableStringBuilder

import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.views.dynamicforms.FormSpinner.SpinnerListItem

class FormCodeTableChoiceList(
    context: Context,
    type: String?,
    label: SpannableStringBuilder?,
    mandatoryField: Boolean,
    codeTableName: String,
    fieldPosition: Int,
    resultsKey: String?
) : FormChoiceList(
    context = context,
    type = type,
    label = label,
    mandatoryField = mandatoryField,
    fieldPosition = fieldPosition,
    resultsKey = resultsKey,
    CodeLookupCollection.getInstance().getTable(codeTableName).map { SpinnerListItem(it.code, it.value, it.isReadOnly) }
)
