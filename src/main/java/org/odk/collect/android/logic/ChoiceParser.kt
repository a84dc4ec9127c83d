/*
 * Resolves a select choice's display label: it finds the choice for a stored value, then prefers
 * localized text over the inline label.
 */
package org.odk.collect.android.logic

import org.javarosa.core.model.IFormElement
import org.javarosa.core.model.QuestionDef
import org.javarosa.core.model.SelectChoice
import org.odk.collect.android.application.Collect

object ChoiceParser {
    @JvmStatic
    fun getChoiceLabel(child: IFormElement?, key: String?): String? {
        // Non-question elements, or values with no matching choice, give null.
        if (child is QuestionDef) {
            val choiceForValue = child.getChoiceForValue(key)
            if (choiceForValue != null) {
                return getChoiceText(choiceForValue)
            }
        }
        return null
    }

    @JvmStatic
    fun getChoiceText(choiceForValue: SelectChoice): String? {
        val textID = choiceForValue.textID
        // Reads the form from the app-wide Collect instance, so a form must already be loaded.
        val formDef = Collect.getInstance().formController.formDef
        val localizer = formDef.localizer

        return if (localizer != null && textID != null) {
            localizer.getRawText(localizer.locale, textID)
        } else {
            choiceForValue.labelInnerText
        }
    }
}
