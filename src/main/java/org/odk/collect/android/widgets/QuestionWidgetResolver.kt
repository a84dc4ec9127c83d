/*
 * Declares a single-method functional interface that builds a QuestionWidget from a control type,
 * appearance, prompt, optional advance listener and read-only override, possibly returning null.
 */
package org.odk.collect.android.widgets

import android.content.Context

import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.listeners.AdvanceToNextListener

fun interface QuestionWidgetResolver {
    fun resolve(
        controlType: Int,
        appearance: String?,
        context: Context,
        fep: FormEntryPrompt,
        advanceToNextListener: AdvanceToNextListener?,
        readOnlyOverride: Boolean
    ): QuestionWidget?
}
