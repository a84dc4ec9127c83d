/*
 * Chooses the widget for a select-one question (control type 2) from its appearance; other control
 * types give null. It is the only resolver here that forwards advanceToNextListener, and it passes
 * it to SelectOneAutoAdvanceWidget. The grid branch parses a column count the same way the
 * select-multi resolver does. A "quick" prefix selects the true flag of GridWidget inside the grid
 * branch and SelectOneAutoAdvanceWidget outside it.
 */
package org.odk.collect.android.widgets.resolvers

import android.content.Context

import com.lanbedex.dm.core.logging.LogUtil

import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.listeners.AdvanceToNextListener
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.widgets.GridWidget
import org.odk.collect.android.widgets.HorizontalChoiceWidget
import org.odk.collect.android.widgets.ImageGridWidget
import org.odk.collect.android.widgets.LabelWidget
import org.odk.collect.android.widgets.ListWidget
import org.odk.collect.android.widgets.QuestionWidget
import org.odk.collect.android.widgets.QuestionWidgetResolver
import org.odk.collect.android.widgets.SelectOneAutoAdvanceWidget
import org.odk.collect.android.widgets.SelectOneWidget
import org.odk.collect.android.widgets.dropdown.DropDownWidget

class SelectOneQuestionWidgetResolver : QuestionWidgetResolver {
    override fun resolve(controlType: Int, appearance: String?, context: Context, fep: FormEntryPrompt, advanceToNextListener: AdvanceToNextListener?, readOnlyOverride: Boolean): QuestionWidget? {
        return when (controlType) {
            // select one control
            2 -> {
                when {
                    // This is tested before the "quick" branch below, so "quickcompact" lands here
                    // rather than in SelectOneAutoAdvanceWidget.
                    AppearanceParser.appearanceElementStartsWith(appearance, "compact") || AppearanceParser.appearanceElementStartsWith(appearance, "quickcompact") -> {
                        var columns = -1
                        try {
                            // column count follows the dash of the first element, e.g. "compact-3"
                            val firstElement = appearance?.split("\\s+".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0) ?: ""
                            val dashIndex = firstElement.indexOf("-")
                            if (dashIndex != -1) {
                                columns = firstElement.substring(dashIndex + 1).toInt()
                            }
                        } catch (e: Exception) {
                            LogUtil.error("WidgetFactory", "Exception parsing numColumns", e)
                        }
                        // This re-reads the appearance to tell the two entry conditions apart:
                        // "quickcompact" starts with "quick" and gets true, while plain "compact"
                        // gets false.
                        if (AppearanceParser.appearanceElementStartsWith(appearance, "quick")) {
                            GridWidget(context, fep, columns, true)
                        } else GridWidget(context, fep, columns, false)
                    }
                    AppearanceParser.appearanceElementStartsWith(appearance, "minimal") -> DropDownWidget(context, fep)
                    AppearanceParser.appearanceElementStartsWith(appearance, "quick") -> SelectOneAutoAdvanceWidget(context, fep, advanceToNextListener)
                    // Unlike the select-multi resolver, the list-nolabel, list and label checks
                    // here use appearanceContainsElement instead of prefix matching. list-nolabel
                    // is still tested before list.
                    AppearanceParser.appearanceContainsElement(appearance, "list-nolabel") -> ListWidget(context, fep, false)
                    AppearanceParser.appearanceContainsElement(appearance, "list") -> ListWidget(context, fep, true)
                    AppearanceParser.appearanceContainsElement(appearance, "label") -> LabelWidget(context, fep)
                    AppearanceParser.appearanceContainsElement(appearance, "horizontal") -> HorizontalChoiceWidget(context, fep, false)
                    AppearanceParser.appearanceContainsElement(appearance, "grid") -> ImageGridWidget(context, fep, false)
                    else -> SelectOneWidget(context, fep)
                }
            }
            else -> null
        }
    }
}
