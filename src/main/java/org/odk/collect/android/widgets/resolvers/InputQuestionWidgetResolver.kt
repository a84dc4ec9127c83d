/*
 * Chooses the widget for an input question (control type 1) in two stages: first by the prompt's
 * data type, then by appearance for data types 1 and 3. Branches are tried top to bottom and the
 * first match wins, so their order sets precedence when an appearance holds several elements.
 * readOnlyOverride is forwarded to most widgets, but several constructors here do not take it, and
 * advanceToNextListener is never used. Control types other than 1 give null. Data types not listed
 * fall back to StringWidget.
 */
package org.odk.collect.android.widgets.resolvers

import android.content.Context

import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.listeners.AdvanceToNextListener
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.widgets.AddressWidget
import org.odk.collect.android.widgets.BarcodeWidget
import org.odk.collect.android.widgets.CreditCardWidget
import org.odk.collect.android.widgets.DateTimeWidget
import org.odk.collect.android.widgets.DateWidget
import org.odk.collect.android.widgets.DecimalWidget
import org.odk.collect.android.widgets.DisclosureNoteWidget
import org.odk.collect.android.widgets.EmailWidget
import org.odk.collect.android.widgets.IntegerWidget
import org.odk.collect.android.widgets.ItemsetWidget
import org.odk.collect.android.widgets.MoneyWidget
import org.odk.collect.android.widgets.PasswordConfirmWidget
import org.odk.collect.android.widgets.PasswordWidget
import org.odk.collect.android.widgets.PhoneWidget
import org.odk.collect.android.widgets.QuestionWidget
import org.odk.collect.android.widgets.QuestionWidgetResolver
import org.odk.collect.android.widgets.SSNWidget
import org.odk.collect.android.widgets.SliderWidget
import org.odk.collect.android.widgets.StringNumberWidget
import org.odk.collect.android.widgets.StringWidget
import org.odk.collect.android.widgets.TimeWidget
import org.odk.collect.android.widgets.UrlWidget

class InputQuestionWidgetResolver : QuestionWidgetResolver {
    override fun resolve(controlType: Int, appearance: String?, context: Context, fep: FormEntryPrompt, advanceToNextListener: AdvanceToNextListener?, readOnlyOverride: Boolean): QuestionWidget? {
        return when (controlType) {
            // input control
            1 -> {
                when (fep.dataType) {
                    1 -> {
                        when {
                            // A question with a "query" additional attribute (looked up with a
                            // null namespace) always becomes an ItemsetWidget, whatever its
                            // appearance says.
                            fep.question.getAdditionalAttribute(null, "query") != null -> ItemsetWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "numbers") -> StringNumberWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "url") -> UrlWidget(context, fep)
                            AppearanceParser.appearanceContainsElement(appearance, "credit-card") -> CreditCardWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "password") -> PasswordWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "password-confirm") -> PasswordConfirmWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "ssn") -> SSNWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "email") -> EmailWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "phone-number") -> PhoneWidget(context, fep, readOnlyOverride)
                            // Unlike its neighbours, this branch uses appearanceElementStartsWith,
                            // so it matches by element prefix rather than by whole element.
                            AppearanceParser.appearanceElementStartsWith(appearance, "slider") -> SliderWidget(context, fep)
                            AppearanceParser.appearanceContainsElement(appearance, "address") -> AddressWidget(context, fep, readOnlyOverride)
                            AppearanceParser.appearanceContainsElement(appearance, "disclosure-note") -> DisclosureNoteWidget(context, fep, readOnlyOverride)
                            else -> StringWidget(context, fep, readOnlyOverride)
                        }
                    }
                    2 -> IntegerWidget(context, fep, readOnlyOverride)
                    3 -> {
                        when {
                            // Data type 3 becomes a MoneyWidget only when the appearance has a
                            // "money" element; otherwise it becomes a DecimalWidget.
                            AppearanceParser.appearanceContainsElement(appearance, "money") -> MoneyWidget(context, fep, readOnlyOverride)
                            else -> DecimalWidget(context, fep, readOnlyOverride)
                        }
                    }
                    6 -> DateTimeWidget(context, fep)
                    // DateWidget and TimeWidget take readOnlyOverride before fep, unlike the other
                    // constructors in this resolver.
                    4 -> DateWidget(context, readOnlyOverride, fep)
                    5 -> TimeWidget(context, readOnlyOverride, fep)
                    11 -> BarcodeWidget(context, fep)
                    // Data type 10 is kept out of the StringWidget fallback and throws instead.
                    10 -> unsupportedWidgetType()
                    else -> StringWidget(context, fep, readOnlyOverride)
                }
            }
            else -> null
        }
    }

    /**
     * Declared to return QuestionWidget so it can serve as a when branch value, but it never
     * returns. It always throws a RuntimeException, which propagates out of resolve.
     */
    private fun unsupportedWidgetType(): QuestionWidget {
        throw RuntimeException("Unsupported widget type.")
    }
}
