/*
 * Shows a select question's choices as one row of ChoiceOption views and keeps the chosen values
 * in an answers list, which getAnswer joins with spaces. The options are not built in the
 * constructor. A layout-change listener waits for a positive measured width, then inflates one
 * view per choice, gives all of them the same width and marks those already in the answer. Unless
 * the prompt is read-only, it also adds click handlers. Every selection change goes through
 * setOptionSelected, so view state and answers move together. suppressFlingGesture reports a fling
 * as suppressed when it starts, ends or passes through the option row.
 */
package org.odk.collect.android.widgets

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import java.io.File
import org.javarosa.core.model.data.StringData
import org.javarosa.form.api.FormEntryCaption
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import org.odk.collect.android.utilities.FileUtils
import org.odk.collect.android.views.ChoiceOption

class HorizontalChoiceWidget(
    context: Context,
    prompt: FormEntryPrompt,
    private val multiSelectEnabled: Boolean
) : BaseSelectWidget(context, prompt) {
    private val formController = Collect.getInstance().formController
    /**
     * A null parent becomes an empty string, so image paths then start at the separator, e.g.
     * "/defaults/cat.png".
     */
    private val instanceFolder = formController.instancePath.parent ?: ""
    private val optionViews = ArrayList<ChoiceOption>()
    private val answers = ArrayList<String>()
    private val inflater = LayoutInflater.from(context)
    private val view: View = inflater.inflate(R.layout.horizontal_select, this, false)
    private val choicesContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.choices_container)
    private val separator = " "

    override fun getAnswer(): StringData {
            return StringData(answers.joinToString(separator) { it })
        }

    init {
        // The stored answer is split on single spaces, the same separator getAnswer joins with; a
        // null answer leaves the list empty.
        answers.addAll(prompt.answerText?.split(" ")?: emptyList())

        val selectChoices = prompt.selectChoices
        val readOnly = prompt.isReadOnly

        // options are sized once the widget has been measured
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Uses the widget's own measured width, not the bounds passed to the callback.
                val widgetWidth = measuredWidth

                if (widgetWidth > 0) {
                    // The listener stays registered through layouts with zero width and removes
                    // itself on the first positive one, so options are built once.
                    removeOnLayoutChangeListener(this)

                    val padding =
                        context.resources.getDimensionPixelSize(
                            R.dimen.horizontal_choice_option_padding
                        )

                    // Each option takes the larger of the minimum width plus padding and an equal
                    // share of the row. Example: a 1000 px widget, 4 choices, a 100 px minimum and
                    // 16 px padding give max(116, 250) = 250. With 20 choices it is max(116, 50) =
                    // 116. An empty choice list divides by 1.
                    val minWidth =
                        (context.resources.getDimensionPixelSize(R.dimen.horizontal_choice_option_min_width) + padding)
                            .coerceAtLeast(widgetWidth / selectChoices.size.coerceAtLeast(1))

                    for (choice in selectChoices) {
                        val optionView = inflater.inflate(
                            R.layout.horizontal_choice_option, choicesContainer, false
                        ) as ChoiceOption

                        optionView.key = choice.value

                        // The image form of a choice takes priority; the text label is used only
                        // when the choice has no image text.
                        val imageText = prompt.getSpecialFormSelectChoiceText(choice, FormEntryCaption.TEXT_FORM_IMAGE)
                        if (imageText != null) {
                            val imageFile =
                                imageText.replace("jr://images/", "")

                            val imageThumbnail = FileUtils.getBitmapThumbnail(
                                context,
                                File(
                                    instanceFolder + File.separator + "defaults" + File.separator + imageFile
                                )
                            )

                            // When no thumbnail comes back, this option gets neither an image nor
                            // text in this branch.
                            if (imageThumbnail != null) {
                                optionView.image = imageThumbnail
                            }
                        } else {
                            optionView.text = prompt.getSelectChoiceText(choice)
                        }

                        // The starting selection is matched by choice value against the parsed
                        // answer.
                        optionView.choiceSelected = answers.contains(choice.value)

                        val layoutParams = optionView.layoutParams
                        layoutParams.width = minWidth
                        optionView.layoutParams = layoutParams

                        optionViews.add(optionView)
                        choicesContainer.addView(optionView)
                    }

                    //do not allow user to modify the answer if question is read-only
                    if (!readOnly) {
                        // readOnly was read once in init, so options for a read-only prompt never
                        // get click handlers.
                        for (optionView in optionViews) {
                            optionView.setOnClickListener {
                                setOptionSelected(optionView, !optionView.choiceSelected)

                                // In single-select mode, turning an option on clears all options
                                // with a different key, while turning it off leaves nothing
                                // selected. Options with the same value are not cleared.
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
                        }
                    }
                }
            }
        })

        // The container is attached right away and is empty until the listener fills it after
        // measurement.
        addView(view)
    }

    /**
     * Answers keep the order of clicks and gain no duplicates here. Deselecting removes only the
     * first matching entry.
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
     * The context argument is ignored, and focus goes to the option row.
     */
    override fun setFocus(context: Context?) {
        choicesContainer.requestFocus()
    }

    override fun suppressFlingGesture(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        //stop swipe gesture when user tries to swipe on an option view
        val hitRect = Rect()
        // The drawing rect is in the container's own coordinates, so the next steps shift it to
        // screen coordinates to match the events' raw positions.
        choicesContainer.getDrawingRect(hitRect)

        val location = IntArray(2)
        choicesContainer.getLocationOnScreen(location)
        // The midpoint check below catches fast swipes whose two ends both lie outside the row.
        // For example, a swipe from (100, 500) to (900, 520) is tested at (500, 510).
        hitRect.offset(location[0], location[1])

        //swipe has started on an option view
        if (hitRect.contains(
                e1.rawX.toInt(),
                e1.rawY.toInt()
            )
        ) return true

        //swipe has ended on an option view
        if (hitRect.contains(
                e2.rawX.toInt(),
                e2.rawY.toInt()
            )
        ) return true

        // swipe passed through an option view
        return hitRect.contains(
            ((e1.rawX + e2.rawX) / 2.0).toInt(),
            ((e1.rawY + e2.rawY) / 2.0).toInt()
        )
    }
}
