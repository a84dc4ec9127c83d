/*
 * Extends the string widget so that a prompt with non-blank guidance help text gets a button,
 * labelled with the question text, inserted as the widget's first child. Tapping the button first
 * reports a help click to the Collect instance and then hands the guidance and question text to
 * the application's help-click listener. The setupHelpIcon override hides the label icon and label
 * text instead of setting up a help icon, and styleQuestionText does nothing.
 */
package org.odk.collect.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import org.odk.collect.android.views.ButtonBuilder

@SuppressLint("ViewConstructor")
class DisclosureNoteWidget(
    context: Context,
    prompt: FormEntryPrompt,
    readOnlyOverride: Boolean
) : StringWidget(context, prompt, readOnlyOverride) {

    override fun onPreAdd(prompt: FormEntryPrompt) {
        super.onPreAdd(prompt)
        // Guidance that is null or only whitespace counts as absent, so no button is added.
        prompt.getSpecialFormQuestionText(prompt.question.helpTextID, "guidance")?.let { guidanceText ->
            if (guidanceText.trim().isNotEmpty()) {

                // Add a button for viewing the guidance text
                val questionText = prompt.questionText
                // The question text may hold HTML, so it is rendered in legacy mode and flattened
                // to plain text for the label; a null question becomes an empty label.
                val button = ButtonBuilder(context)
                    .withText(HtmlCompat.fromHtml(questionText ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                    .withParent(this)
                    .build()

                button.setOnClickListener {
                    val collect = Collect.getInstance()
                    collect.onHelpClick(prompt)

                    // Runs after onHelpClick, and gets the raw guidance string and the unrendered
                    // question text, not the flattened label.
                    collect.onHelpClickListener.onHelpClick(
                        context,
                        guidanceText,
                        questionText ?: ""
                    )
                }
                // Index 0 puts the button ahead of every child already in this layout.
                addView(button, 0)
            }
        }
    }

    override fun setupHelpIcon(context: Context, prompt: FormEntryPrompt, parentView: View, rawPromptText: String) {

        // disable the traditional help icon because we replaced it with a more prominent button above the disclosure note text
        val labelIcon = parentView.findViewById<ImageView>(R.id.form_question_label_icon)
        // Both lookups use safe calls, so a parent view without these ids is left as it is.
        labelIcon?.visibility = View.GONE
        val labelText = parentView.findViewById<TextView>(R.id.form_question_label_text)
        labelText?.visibility = View.GONE
    }

    override fun styleQuestionText(context: Context, questionTextView: TextView) {
        // enable normal styling
    }
}
