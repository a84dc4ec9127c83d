/*
 * Builds the rows of a table-style repeat by walking form events from a given start index with
 * FormEventParser. For each repeat event it tries to make one TableRepeatItem: the title, subtitle
 * and deletable flag are read by position from the filled-in form XML, and the item's answers are
 * collected and saved to check constraints. The walk shares a running position counter, the last
 * create-repeat index and a failed-constraints flag, and collect returns all three as a
 * TableRepeatItemsResult. Validation moves the FormController forward and then jumps it back, so
 * each item's index is read only after that step.
 */
package org.odk.collect.android.views.repeats

import android.content.Context
import javax.xml.xpath.XPathFactory
import org.apache.commons.io.IOUtils
import org.javarosa.core.model.FormIndex
import org.javarosa.core.model.data.IAnswerData
import org.javarosa.core.model.instance.TreeReference
import org.javarosa.form.api.FormEntryController.EVENT_GROUP
import org.javarosa.form.api.FormEntryController.EVENT_REPEAT
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.FormController
import org.odk.collect.android.logic.FormEventParser
import org.odk.collect.android.logic.ODKBooleanParser
import org.w3c.dom.Document

object TableRepeatItemCollector {
    fun collect(
        context: Context,
        formController: FormController,
        repeatStartIndex: FormIndex
    ): TableRepeatItemsResult {
        // Zero-based count of items added so far; it picks the matching XML element by position
        // and, plus one, gives the fallback title.
        var currentPosition = 0
        // Stays at repeatStartIndex unless onCreateRepeat runs; if it runs more than once, the
        // last index wins.
        var createRepeatIndex = repeatStartIndex
        // Set once any item fails validation and never cleared.
        var hasFailedConstraints = false
        // One factory, shared by every elementInRepeat lookup in this walk.
        val xPathFactory = XPathFactory.newInstance()
        val items = mutableListOf<TableRepeatItem>()

        FormEventParser.parseEvents(
            formController,
            context,
            object : FormEventParser.EventParserCallback() {
                override fun onEventRepeat(formController: FormController): Boolean {
                    // If building the item throws, the controller moves one event forward and
                    // retries once, but only if it lands on a group; otherwise no item is added
                    // and currentPosition is not advanced. A second failure is not caught.
                    try {
                        parseRepeatItem(formController)
                    } catch (e: Exception) {
                        formController.stepToNextEvent(false)
                        if (formController.event == EVENT_GROUP) {
                            parseRepeatItem(formController)
                        }
                    }
                    return super.onEventRepeat(formController)
                }

                private fun parseRepeatItem(formController: FormController) {
                    // The whole filled-in form is serialized and parsed again for each item, so
                    // each lookup sees the answers as they stand at that moment.
                    val formString = IOUtils.toString(formController.filledInFormXml.payloadStream)
                    val formDocument = FormController.buildFormDocument(formString)

                    val repeatIndex = (currentPosition + 1).toString()

                    var binding = ""
                    // The path prefix comes from the caption's bind reference, with the leading
                    // slash dropped and a trailing slash added: "/data/rep" gives "data/rep/", so
                    // the title path becomes "data/rep//repeatListItemTitle". If the reference is
                    // not a TreeReference, the prefix stays empty.
                    val reference = formController.captionPrompt.formElement.bind.reference
                    if (reference is TreeReference) {
                        binding = reference.toString().removePrefix("/") + "/"
                    }

                    // With no usable title element, the title is the one-based position: the third
                    // item gets "3".
                    val title = elementInRepeat(
                        "${binding}/repeatListItemTitle",
                        currentPosition,
                        formDocument
                    ) ?: repeatIndex

                    val subtitle = elementInRepeat(
                        "${binding}/repeatListItemSubtitle",
                        currentPosition,
                        formDocument
                    ) ?: ""

                    // If the element is absent or blank, the item counts as deletable through the
                    // "yes" default.
                    val canDeleteElement = elementInRepeat(
                        "${binding}/canDeleteRepeatItem",
                        currentPosition,
                        formDocument
                    ) ?: "yes"

                    // This runs before the index is read below, so the stored index is wherever
                    // validation leaves the controller.
                    val itemStatus = validateRepeatItem(formController)

                    items.add(
                        TableRepeatItem(
                            title,
                            subtitle,
                            formController.formIndex,
                            itemStatus,
                            ODKBooleanParser.toBoolean(canDeleteElement)
                        )
                    )
                    // Advanced only after a successful add, so positions stay aligned with the
                    // items list.
                    currentPosition++
                }

                // Collects the answers up to the end of the item, then validates them from the item's start
                private fun validateRepeatItem(formController: FormController): Boolean {
                    val startIndex = formController.formIndex

                    // Insertion order follows the order of the prompts; a prompt seen again with
                    // the same index overwrites its earlier answer.
                    val valuesMap = LinkedHashMap<FormIndex, IAnswerData?>()

                    // The body runs at least once, so the repeat event the walk starts on never
                    // ends the loop. It stops at the first event marked table-repeat-end or at the
                    // next repeat.
                    do {
                        try {
                            for (prompt in formController.questionPrompts) {
                                if (prompt != null) {
                                    valuesMap[prompt.index] = prompt.answerValue
                                }
                            }
                        } catch (e: Exception) {
                        }

                        val event = formController.stepToNextEvent(false)
                        val appearance = formController.currentAppearance
                    } while (!TableRepeatItemCollector.isEndOfRepeatItem(appearance, event))

                    // Jumps back to the item's start. If that start is a repeat event directly
                    // followed by a group, the controller is left on the group; otherwise it
                    // returns to the repeat event.
                    formController.jumpToIndex(startIndex)
                    if (formController.event == EVENT_REPEAT) {
                        val tempIndex = formController.formIndex
                        formController.stepToNextEvent(false)

                        if (formController.event != EVENT_GROUP) {
                            formController.jumpToIndex(tempIndex)
                        }
                    }

                    val result = formController.saveAllScreenAnswers(valuesMap, true)
                    // Any non-null result from the save counts as a failure for this item and for
                    // the whole result.
                    val allValid = result == null

                    if (!allValid) {
                        hasFailedConstraints = true
                    }

                    return allValid
                }

                // Returns the text of the n-th match for the path. It gives null when nothing
                // matches, when the index is past the end, or when the text is blank. For example,
                // the third item (index 2) gets null when only two matches exist.
                private fun elementInRepeat(
                    elementPath: String,
                    repeatIndex: Int,
                    formDocument: Document
                ): String? {
                    return FormController.listElementsFromData(
                        elementPath,
                        xPathFactory,
                        formDocument
                    )
                        ?.getOrNull(repeatIndex)
                        ?.textContent
                        ?.takeIf { !it.isBlank() }
                }

                // Its result is whether the question's appearance hint contains table-repeat-end.
                override fun onQuestion(formController: FormController): Boolean {
                    return checkForEnd(formController.questionPrompt.appearanceHint)
                }

                private fun checkForEnd(appearance: String?): Boolean {
                    return AppearanceParser.appearanceContainsElement(
                        appearance,
                        "table-repeat-end"
                    )
                }

                // Only records the index; no item is built here.
                override fun onCreateRepeat(formController: FormController): Boolean {
                    createRepeatIndex = formController.formIndex
                    return true
                }
            },
            true,
            repeatStartIndex,
            false
        )

        return TableRepeatItemsResult(items, createRepeatIndex, hasFailedConstraints)
    }

    /**
     * Used both inside the walk and from validateRepeatItem. It is true on a table-repeat-end
     * appearance, or else on a repeat event.
     */
    internal fun isEndOfRepeatItem(appearance: String?, event: Int): Boolean {
        val appearanceContainsEnd = AppearanceParser.appearanceContainsElement(
            appearance,
            "table-repeat-end"
        )
        if (appearanceContainsEnd) {
            return true
        }
        return event == EVENT_REPEAT
    }
}
