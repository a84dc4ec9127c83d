/*
 * Base class for select-style question widgets: it makes the view focusable, including in touch
 * mode, and gives subclasses the localized invalid-selection text.
 */
package org.odk.collect.android.widgets

import android.content.Context
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.logic.AppearanceParser

abstract class BaseSelectWidget(context: Context?, prompt: FormEntryPrompt?) : QuestionWidget(context, prompt) {
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    protected val invalidItemText: String
        get() = context.getString(R.string.invalid_selection)

    /**
     * True when the prompt's appearance hint contains the clearInvalidSelections element.
     */
    protected fun isClearInvalidSelectionAppearanceActive(p: FormEntryPrompt): Boolean =
        AppearanceParser.appearanceContainsElement(p.appearanceHint, "clearInvalidSelections")
}
