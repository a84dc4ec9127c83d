/*
 * Chooses the widget for a select-multi question (control type 3) from its appearance and returns
 * null for any other control type. Branches run in order and the first match wins. Only the
 * "compact" branch does extra work: it parses a column count out of the appearance before building
 * a GridMultiWidget. With no matching appearance it falls back to SelectMultiWidget.
 */
package org.odk.collect.android.widgets.resolvers

import android.content.Context

import com.lanbedex.dm.core.logging.LogUtil

import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.listeners.AdvanceToNextListener
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.widgets.GridMultiWidget
import org.odk.collect.android.widgets.HorizontalChoiceWidget
import org.odk.collect.android.widgets.ImageGridWidget
import org.odk.collect.android.widgets.LabelWidget
import org.odk.collect.android.widgets.ListMultiWidget
import org.odk.collect.android.widgets.QuestionWidget
import org.odk.collect.android.widgets.QuestionWidgetResolver
import org.odk.collect.android.widgets.SelectMultiWidget
import org.odk.collect.android.widgets.SpinnerMultiWidget

class SelectMultiQuestionWidgetResolver : QuestionWidgetResolver {
    override fun resolve(controlType: Int, appearance: String?, context: Context, fep: FormEntryPrompt, advanceToNextListener: AdvanceToNextListener?, readOnlyOverride: Boolean): QuestionWidget? {
        return when (controlType) {
            // select multi control
            3 -> {
                when {
                    AppearanceParser.appearanceElementStartsWith(appearance, "compact") -> {
                        // -1 is the value handed to GridMultiWidget whenever no column count can
                        // be parsed.
                        var columns = -1
                        try {
                            // column count follows the dash of the first element, e.g. "compact-3"
                            val firstElement = appearance?.split("\\s+".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0) ?: ""
                            val dashIndex = firstElement.indexOf("-")
                            if (dashIndex != -1) {
                                columns = firstElement.substring(dashIndex + 1).toInt()
                            }
                        } catch (e: Exception) {
                            // A non-numeric suffix such as "compact-x" (NumberFormatException) or
                            // an appearance with no first element (get(0) on an empty array) ends
                            // up here. The error is logged and the widget is still built with
                            // columns -1.
                            LogUtil.error("WidgetFactory", "Exception parsing numColumns", e)
                        }
                        GridMultiWidget(context, fep, columns)
                    }
                    AppearanceParser.appearanceElementStartsWith(appearance, "minimal") -> SpinnerMultiWidget(context, fep)
                    // This must come before the "list" check, because "list-nolabel" also starts
                    // with "list"; swapping them would give the labelled variant.
                    AppearanceParser.appearanceElementStartsWith(appearance, "list-nolabel") -> ListMultiWidget(context, fep, false)
                    AppearanceParser.appearanceElementStartsWith(appearance, "list") -> ListMultiWidget(context, fep, true)
                    AppearanceParser.appearanceElementStartsWith(appearance, "label") -> LabelWidget(context, fep)
                    // The true passed here and to ImageGridWidget is where this resolver differs
                    // from the select-one resolver, which passes false to the same widgets.
                    AppearanceParser.appearanceContainsElement(appearance, "horizontal") -> HorizontalChoiceWidget(context, fep, true)
                    AppearanceParser.appearanceContainsElement(appearance, "grid") -> ImageGridWidget(context, fep, true)
                    else -> SelectMultiWidget(context, fep)
                }
            }
            else -> null
        }
    }
}
