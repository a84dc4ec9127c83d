/*
 * Searches a form element's children depth-first for the first group whose appearance includes
 * "table-repeat-text", then builds a TableRepeatData from that group's choice labels. Gaps are
 * filled with string resources or fixed defaults. Groups without that appearance but with
 * descendants are searched recursively. A shared placeholder instance signals "nothing found",
 * both up the recursion and to callers.
 */
package org.odk.collect.android.views.repeats

import android.content.Context
import org.javarosa.core.model.IFormElement
import org.odk.collect.android.R
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.ChoiceParser

object TableRepeatDataParser {

    /**
     * Sentinel returned when no matching group exists; it is recognised by reference identity, so
     * a copy with equal fields would not count as "not found".
     */
    val dummyTableData = TableRepeatData(
        "",
        "",
        "",
        "",
        0,
        0,
        "",
        "",
        null,
        null,
        null,
        "",
        "",
        null,
        null
    )

    @JvmStatic
    fun parseTableRepeatData(element: IFormElement, context: Context): TableRepeatData {
        // A null children list is treated as empty, so a leaf element yields dummyTableData;
        // siblings are visited in order and the first match wins.
        element.children.orEmpty().forEach { group ->
            if (AppearanceParser.appearanceContainsElement(group.appearanceAttr, "table-repeat-text")) {
                val initialNewItemActionLabel = ChoiceParser.getChoiceLabel(group, "initialNewItemActionLabel")
                    ?: context.getString(R.string.table_repeat_add_item)

                // Chained fallback: with neither label set, both end up as the
                // table_repeat_add_item string.
                val subsequentNewItemActionLabel = ChoiceParser.getChoiceLabel(group, "subsequentNewItemActionLabel")
                    ?: initialNewItemActionLabel

                val tableFieldLabel = ChoiceParser.getChoiceLabel(group, "tableFieldLabel")
                val tableScreenNote = ChoiceParser.getChoiceLabel(group, "tableScreenNote")
                val minItemsAlertLabel = ChoiceParser.getChoiceLabel(group, "minItemsAlertLabel")
                val maxItemsExceededLabel = ChoiceParser.getChoiceLabel(group, "maxItemsExceededLabel")
                // Missing counts default to "0", so an unset limit reaches callers as 0 after the
                // toInt below.
                val minItemsCount = ChoiceParser.getChoiceLabel(group, "minItemsCount") ?: "0"
                val maxItemsCount = ChoiceParser.getChoiceLabel(group, "maxItemsCount") ?: "0"
                val emptyStateMessage = ChoiceParser.getChoiceLabel(group, "emptyStateMessage")
                val validRepeatItemLabel = ChoiceParser.getChoiceLabel(group, "validRepeatItemLabel")
                val invalidRepeatItemLabel = ChoiceParser.getChoiceLabel(group, "invalidRepeatItemLabel")
                    ?: context.getString(R.string.table_repeat_invalid_item_label)

                val invalidItemsAlertText = ChoiceParser.getChoiceLabel(group, "invalidItemsAlertText")
                    ?: context.getString(R.string.table_repeat_invalid_items_alert)

                val deleteItemAlertText = ChoiceParser.getChoiceLabel(group, "deleteItemAlertText")
                    ?: context.getString(R.string.table_repeat_delete_alert)

                val newRepeatItemScreenTitle = ChoiceParser.getChoiceLabel(group, "newRepeatItemScreenTitle")
                    ?: context.getString(R.string.new_repeat_group_default_title)

                // Unlike the new-item title, an unset value here becomes an empty string rather
                // than a resource default.
                val repeatItemScreenTitle = ChoiceParser.getChoiceLabel(group, "repeatItemScreenTitle") ?: ""

                // toInt throws NumberFormatException when a count label is not a plain integer
                // (e.g. "5 items"), and nothing here catches it. Max is passed before min,
                // matching the constructor's field order.
                return TableRepeatData(
                    initialNewItemActionLabel,
                    subsequentNewItemActionLabel,
                    tableFieldLabel ?: "",
                    tableScreenNote ?: "",
                    maxItemsCount.toInt(),
                    minItemsCount.toInt(),
                    maxItemsExceededLabel ?: context.getString(R.string.table_repeat_max_message),
                    minItemsAlertLabel ?: context.getString(R.string.table_repeat_min_message),
                    emptyStateMessage,
                    validRepeatItemLabel,
                    invalidRepeatItemLabel,
                    invalidItemsAlertText,
                    deleteItemAlertText,
                    newRepeatItemScreenTitle,
                    repeatItemScreenTitle
                )
            } else if (group.deepChildCount > 0) {
                // Returns the nested result unless it is dummyTableData, in which case the search
                // continues with later siblings.
                val nestedTableData = parseTableRepeatData(group, context)
                // Identity check, not equals, so only the sentinel itself lets the sibling loop
                // continue.
                if (nestedTableData !== dummyTableData) return nestedTableData
            }
        }
        return dummyTableData
    }
}
