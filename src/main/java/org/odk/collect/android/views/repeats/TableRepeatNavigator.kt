/*
 * Moves a FormController around table-style repeats by walking form events with FormEventParser.
 * navigateToStartOfRepeat walks backward from the current index, recording indexes until it
 * reaches an element marked table-repeat-start, then jumps the controller to the last recorded
 * index. skipRepeat walks in the given direction until it finds the boundary marker for that
 * direction, steps past it and remembers the index outside the repeat. When the walk completes, it
 * jumps there and hands jumpToIndex's Int result to onFinish.
 */
package org.odk.collect.android.views.repeats

import android.content.Context
import org.javarosa.core.model.FormIndex
import org.javarosa.form.api.FormEntryCaption
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.FormController
import org.odk.collect.android.logic.FormEventParser

object TableRepeatNavigator {
    @JvmStatic
    fun navigateToStartOfRepeat(
        formController: FormController,
        context: Context
    ): FormIndex {
        // Starts at the current index, so if nothing is recorded the controller jumps back to
        // where it already was.
        var repeatStartIndex = formController.formIndex

        FormEventParser.parseEvents(
            formController,
            context,
            object : FormEventParser.EventParserCallback() {
                // For each question or group that is not marked table-repeat-start, this records
                // that index. So when the marked element is reached, repeatStartIndex holds the
                // last element visited before it; walking backward, that is the one after the
                // marker in form order.
                private fun isStartAppearance(formEntryCaption: FormEntryCaption): Boolean {
                    val isStartAppearance = AppearanceParser.appearanceContainsElement(
                        formEntryCaption.appearanceHint,
                        "table-repeat-start"
                    )
                    if (!isStartAppearance) {
                        repeatStartIndex = formController.formIndex
                    }
                    return isStartAppearance
                }

                // Repeat events are recorded whatever their appearance.
                override fun onEventRepeat(formController: FormController): Boolean {
                    repeatStartIndex = formController.formIndex
                    return super.onEventRepeat(formController)
                }

                override fun onQuestion(formController: FormController): Boolean {
                    return isStartAppearance(formController.questionPrompt)
                }

                // Groups are checked through their caption prompt, questions through their
                // question prompt.
                override fun onGroup(formController: FormController): Boolean {
                    return isStartAppearance(formController.captionPrompt)
                }

                override fun onCreateRepeat(formController: FormController): Boolean {
                    repeatStartIndex = formController.formIndex
                    return false
                }
            },
            true,
            formController.formIndex,
            FormDirection.Backward,
            false
        )

        // The controller is moved, and the same index is returned to the caller.
        formController.jumpToIndex(repeatStartIndex)
        return repeatStartIndex
    }

    @JvmStatic
    fun skipRepeat(
        context: Context,
        formController: FormController,
        formDirection: FormDirection,
        onFinish: (Int) -> Unit
    ) {
        FormEventParser.parseEvents(
            formController,
            context,
            object : FormEventParser.EventParserCallback() {
                // Stays null until a boundary is crossed; while it is null, onFinish is never
                // called.
                private var outOfRepeatIndex: FormIndex? = null

                override fun onGroup(formController: FormController): Boolean {
                    return isOutOfRepeat(formController)
                }

                override fun onQuestion(formController: FormController): Boolean {
                    return isOutOfRepeat(formController)
                }

                override fun onEventRepeat(formController: FormController): Boolean {
                    return isOutOfRepeat(formController)
                }

                // Every handled event type goes through this method, which reads the current
                // appearance. A start marker counts only when moving Backward, and an end marker
                // only when moving Forward; the opposite marker is ignored.
                private fun isOutOfRepeat(formController: FormController): Boolean {
                    val currentAppearance = formController.currentAppearance
                    val startAppearance = AppearanceParser.appearanceContainsElement(
                        currentAppearance,
                        "table-repeat-start"
                    )
                    val endAppearance = AppearanceParser.appearanceContainsElement(
                        currentAppearance,
                        "table-repeat-end"
                    )
                    val isStartPrev = formDirection == FormDirection.Backward && startAppearance
                    val isEndNext = formDirection == FormDirection.Forward && endAppearance

                    // Going Backward from a table-repeat-start element, the controller moves to
                    // the previous screen event, and that index is kept as the exit point.
                    if (isStartPrev) {
                        formController.stepToPreviousScreenEvent()
                        val appearanceHint = formController.currentAppearance
                        AppearanceParser.appearanceContainsElement(
                            appearanceHint,
                            "table-repeat-end"
                        )
                        outOfRepeatIndex = formController.formIndex
                        return true
                    }

                    // Going Forward past a table-repeat-end element, the controller steps one
                    // event on, and that event's index is the exit point.
                    if (isEndNext) {
                        formController.stepToNextEvent(false)
                        outOfRepeatIndex = formController.formIndex
                        return true
                    }

                    // When no marker applies, the result is true only if the index is not inside a
                    // repeatable group; no exit index is recorded in that case.
                    return !formController.indexContainsRepeatableGroup()
                }

                override fun onCreateRepeat(formController: FormController): Boolean {
                    return isOutOfRepeat(formController)
                }

                // Runs after the walk. It jumps to the exit index and reports the jump's result,
                // but only if an exit index was recorded.
                override fun onComplete() {
                    outOfRepeatIndex?.let {
                        onFinish(formController.jumpToIndex(it))
                    }
                }
            },
            true,
            formController.formIndex,
            formDirection,
            false
        )
    }
}
