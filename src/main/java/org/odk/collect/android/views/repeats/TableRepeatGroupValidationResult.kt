/*
 * Outcome of validating a table repeat group: a single pass object, or a failure carrying an error
 * message.
 */
package org.odk.collect.android.views.repeats

sealed interface TableRepeatGroupValidationResult {
    object TableRepeatGroupValidationPassed : TableRepeatGroupValidationResult
    data class TableRepeatGroupValidationFailed(val error: String) : TableRepeatGroupValidationResult
}
