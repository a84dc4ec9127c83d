/*
 * Fetches a question's guidance text, either through a prompt's help text ID or through a
 * caption's bound reference plus ":hint". Both paths return an empty string instead of null.
 */
package org.odk.collect.android.logic

import com.lanbedex.dm.core.text.TextValidator

import org.javarosa.form.api.FormEntryCaption
import org.javarosa.form.api.FormEntryPrompt

object GuidanceHintParser {
    @JvmStatic
    fun parseHelpText(prompt: FormEntryPrompt): String {
        val helpTextID = prompt.question.helpTextID
        // A null or empty help text ID skips the lookup.
        val helpText = if (TextValidator.isNotNullOrEmpty(helpTextID)) {
            prompt.getSpecialFormQuestionText(
                helpTextID,
                "guidance"
            )
        } else {
            ""
        }

        return helpText ?: ""
    }

    @JvmStatic
    fun parseHelpText(formEntryCaption: FormEntryCaption): String {
        // For example, reference /data/age looks up "/data/age:hint". A missing reference stops at
        // the blank check.
        val questionID = formEntryCaption.formElement.bind.reference?.toString() ?: ""

        if (questionID.isBlank()) {
            return ""
        }

        val hintText = formEntryCaption.getSpecialFormQuestionText(
            "$questionID:hint",
            "guidance"
        )

        return hintText ?: ""
    }
}
