/*
 * Picks the widget for control type 10, which the code labels an image choose control. A
 * "signature" appearance element gives SignatureWidget, otherwise "draw" gives DrawWidget,
 * otherwise ImageWidget. Any other control type yields null. The listener and readOnlyOverride
 * arguments are not used.
 */
package org.odk.collect.android.widgets.resolvers

import android.content.Context

import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.listeners.AdvanceToNextListener
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.widgets.DrawWidget
import org.odk.collect.android.widgets.ImageWidget
import org.odk.collect.android.widgets.QuestionWidget
import org.odk.collect.android.widgets.QuestionWidgetResolver
import org.odk.collect.android.widgets.SignatureWidget

class ImageQuestionWidgetResolver : QuestionWidgetResolver {
    override fun resolve(controlType: Int, appearance: String?, context: Context, fep: FormEntryPrompt, advanceToNextListener: AdvanceToNextListener?, readOnlyOverride: Boolean): QuestionWidget? {
        return when (controlType) {
            // image choose control
            10 -> {
                when {
                    // Signature is tested first, so an appearance holding both "signature" and
                    // "draw" gets a SignatureWidget.
                    AppearanceParser.appearanceContainsElement(appearance, "signature") -> SignatureWidget(context, fep)
                    AppearanceParser.appearanceContainsElement(appearance, "draw") -> DrawWidget(context, fep)
                    else -> ImageWidget(context, fep)
                }
            }
            else -> null
        }
    }
}
