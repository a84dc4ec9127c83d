/*
 * Immutable bundle of the labels, messages and item-count limits that configure a table-style
 * repeat screen; the nullable fields are the ones its producer may leave unset.
 */
package org.odk.collect.android.views.repeats

data class TableRepeatData(
    val initialNewItemActionLabel: String,
    val subsequentNewItemActionLabel: String,
    val tableFieldLabel: String,
    val tableScreenNote: String,
    val maxItemsCount: Int,
    val minItemsCount: Int,
    val maxItemsExceeded: String,
    val minItemsNotReached: String,
    val emptyStateMessage: String?,
    val validRepeatItemLabel: String?,
    val invalidRepeatItemLabel: String?,
    val invalidItemsAlertText: String,
    val deleteItemAlertText: String,
    val newRepeatItemScreenTitle: String?,
    val repeatItemScreenTitle: String?
)
