/*
 * Lays out a select question's choices as ChoiceOption tiles in a FlowLayout. A tile shows a
 * thumbnail from the instance's defaults folder when the choice has image text, and the choice
 * label otherwise. All tiles are built in the constructor, and each gets a click listener that
 * checks read-only at tap time. Chosen values are kept in answers, changed only through
 * setOptionSelected, and joined with spaces by getAnswer. In single-select mode, choosing a tile
 * clears every tile with a different key.
 */
package org.odk.collect.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import java.io.File
import org.javarosa.core.model.data.StringData
import org.javarosa.form.api.FormEntryCaption
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import org.odk.collect.android.utilities.FileUtils
import org.odk.collect.android.views.ChoiceOption
import org.odk.collect.android.views.FlowLayout

@SuppressLint("ViewConstructor")
class ImageGridWidget(
    context: Context,
    formEntryPrompt: FormEntryPrompt,
    multiSelectEnabled: Boolean
) : QuestionWidget(context, formEntryPrompt) {
    private val imageGrid = FlowLayout(context)
    private val formController = Collect.getInstance().formController
    /**
     * With no parent this is empty, so image files resolve under "/defaults/".
     */
    private val instanceFolder: String = formController.instancePath.parent ?: ""
    private val optionViews = ArrayList<ChoiceOption>()
    private val answers = ArrayList<String>()
    private val inflater = LayoutInflater.from(context)
    private val separator = " "

    override fun getAnswer(): StringData =
        StringData(answers.joinToString(separator) { it })

    init {
        // The stored answer is split on the same single space that getAnswer joins with; a null
        // answer starts with no selections.
        answers.addAll(prompt.answerText?.split(" ")?: emptyList())
        val selectChoices = prompt.selectChoices
        // 5 dp converted to pixels for the tile corners; at density 2.0 this gives 10.5.
        val imageViewCornerRadius = context.resources.dpToPixels(5.0f)

        for (choice in selectChoices) {
            val optionView = inflater.inflate(
                R.layout.grid_choice_option, imageGrid, false
            ) as ChoiceOption

            optionView.key = choice.value
            optionView.updateShape(0, imageViewCornerRadius)

            val imageText = prompt.getSpecialFormSelectChoiceText(choice, FormEntryCaption.TEXT_FORM_IMAGE)
            // Without image text the tile shows the label. When an image is given but no thumbnail
            // loads, the tile gets neither an image nor text.
            if (imageText == null) {
                optionView.text = prompt.getSelectChoiceText(choice)
            } else {
                val imageFile =
                    imageText.replace("jr://images/", "")

                val imageThumbnail = FileUtils.getBitmapThumbnail(
                    context,
                    File(
                        instanceFolder + File.separator + "defaults" + File.separator + imageFile
                    )
                )

                if (imageThumbnail != null) {
                    optionView.image = imageThumbnail
                }
            }

            // The starting state is matched by choice value against the parsed answer.
            optionView.choiceSelected = answers.contains(choice.value)

            optionView.setOnClickListener {
                // Read-only is checked on each tap, so taps on a read-only prompt change neither
                // the tiles nor the answer.
                if (prompt.isReadOnly) return@setOnClickListener
                setOptionSelected(optionView, !optionView.choiceSelected)

                // Turning a tile off in single-select mode leaves no tile selected.
                if (!multiSelectEnabled) {
                    if (optionView.choiceSelected) {
                        for (otherOptionView in optionViews) {
                            if (otherOptionView.key != optionView.key) {
                                setOptionSelected(otherOptionView, false)
                            }
                        }
                    }
                }
            }

            optionViews.add(optionView)
            imageGrid.addView(optionView)
        }

        addView(imageGrid)
    }

    /**
     * Keeps the tile's state and answers in step; answers keep selection order, gain no
     * duplicates, and deselecting drops only the first matching entry.
     */
    private fun setOptionSelected(optionView: ChoiceOption, isSelected: Boolean) {
        optionView.choiceSelected = isSelected
        val key = optionView.key

        if (isSelected) {
            if (!answers.contains(key)) {
                answers.add(key)
            }
        } else {
            answers.remove(key)
        }
    }

    /**
     * Instead of moving focus, this hides the soft keyboard for this widget's window; with a null
     * context nothing happens.
     */
    override fun setFocus(context: Context?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Adds 0.5 but keeps the Float without truncating, so the result is not rounded to a whole
     * pixel.
     */
    private fun Resources.dpToPixels(dp: Float): Float {
        val metrics = displayMetrics
        return dp * metrics.density + 0.5f
    }
}
