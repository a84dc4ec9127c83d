/*
 * Serializable row for one repeat instance in the table, located in the form by its FormIndex.
 */
package org.odk.collect.android.views.repeats

import java.io.Serializable
import org.javarosa.core.model.FormIndex

data class TableRepeatItem(
    val title: String,
    val subtitle: String,
    val formIndex: FormIndex,
    val valid: Boolean,
    val canBeDeleted: Boolean
) : Serializable
