/*
 * Holds the collected rows, the create-repeat index and the failed-constraints flag.
 */
package org.odk.collect.android.views.repeats

import org.javarosa.core.model.FormIndex

data class TableRepeatItemsResult(
    val items: List<TableRepeatItem>,
    val createRepeatIndex: FormIndex,
    val hasFailedConstraints: Boolean
)
