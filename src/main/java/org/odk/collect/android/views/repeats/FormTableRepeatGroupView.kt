/*
 * Shows a repeat group as a Compose table inside a FrameLayout. A loading placeholder appears
 * first. On an IO thread the view then reads the group's appearance, moves the form controller to
 * the start of the repeat, parses the table settings and collects the existing items. It posts the
 * finished table back to the main thread. The parsed settings, item count and failed-constraint
 * flag stay in fields that validate reads later, so before the first background pass finishes,
 * validate sees null settings and zero counts and passes.
 */
package org.odk.collect.android.views.repeats

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.ContextUnwrapper
import com.lanbedex.dm.core.ui.AlertDialogFragment
import org.javarosa.core.model.FormIndex
import org.javarosa.form.api.FormEntryCaption
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.FormController
import org.odk.collect.android.logic.GuidanceHintParser
import org.odk.collect.android.theme.DMTheme

class FormTableRepeatGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Written on the IO thread and read later by the Compose content and by validate. When it is
     * null, every reader falls back to zero counts, empty messages or the dummy table data.
     */
    var tableRepeatData: TableRepeatData? = null
    private var repeatItemCount = 0
    private var hasFailedConstraints = false
    /**
     * Held as Compose state so that validate setting it recomposes the table with invalid items
     * highlighted. The private setter means only this class can change it, and setup does not
     * reset it.
     */
    internal var highlightInvalidItems by mutableStateOf(false)
        private set

    @Suppress("LongParameterList", "LongMethod")
    fun setup(
        formEntryCaption: FormEntryCaption,
        formController: FormController,
        readOnly: Boolean,
        addNewItem: () -> Unit,
        onRepeatItemClick: (FormIndex, String) -> Unit,
        onDeleteItemClick: (TableRepeatItem, String) -> Unit,
        toggleButtonsState: (Boolean) -> Unit
    ) {
        // Clears whatever an earlier setup call added, so the loading view and the table never
        // stack up on repeated calls.
        removeAllViews()

        val useMaterial3 = context.resources.getBoolean(R.bool.useMaterial3)
        addView(
            ComposeView(context).apply {
                setContent {
                    DMTheme(darkTheme = useMaterial3) {
                        FormTableRepeatGroupLoading()
                    }
                }
            }
        )

        // Bound to the main looper because the views must be replaced on the UI thread, while the
        // work below runs on an IO thread.
        val handler = Handler(Looper.getMainLooper())

        DMExecutors.ioThread {
            val noNewItems = AppearanceParser.appearanceContainsElement(
                formEntryCaption.appearanceHint,
                "no-new-items"
            )

            val groupHeadingText = formController.lastGroupText ?: ""
            // The order matters here: navigate first, then collect the items from that navigation
            // result, then jump to the create-repeat index.
            val navigationResult = TableRepeatNavigator.navigateToStartOfRepeat(
                formController,
                context
            )
            tableRepeatData = TableRepeatDataParser.parseTableRepeatData(
                formEntryCaption.formElement,
                context
            )

            val collectionResult = TableRepeatItemCollector.collect(
                context,
                formController,
                navigationResult
            )

            val createRepeatIndex = collectionResult.createRepeatIndex
            val repeatItems = collectionResult.items
            // Kept for validate, which reports it only when asked to evaluate constraints.
            hasFailedConstraints = collectionResult.hasFailedConstraints

            // Leaves the controller at the create-repeat index, in read-only mode too, where a
            // refresh shows this table again.
            formController.jumpToIndex(createRepeatIndex)

            // A snapshot taken now; validate compares this count against the minimum without
            // collecting the items again.
            repeatItemCount = repeatItems.size

            val helpText = GuidanceHintParser.parseHelpText(formEntryCaption)
            val onHelpClick = { text: String ->
                val collect = Collect.getInstance()
                collect.onHelpClick(formEntryCaption)
                collect.onHelpClickListener.onHelpClick(
                    context,
                    text,
                    formEntryCaption.longText
                )
            }

            // A zero here means no limit: a minimum of 0 is never enforced, and a maximum of 0
            // never blocks adding.
            val minItems = tableRepeatData?.minItemsCount ?: 0
            val maxItems = tableRepeatData?.maxItemsCount ?: 0

            val onAddNewItem = onAddNewItem@{
                // With maxItems 5 and 5 collected items, this shows the maxItemsExceeded text and
                // skips addNewItem. If the context does not unwrap to a FragmentActivity, it
                // returns without showing any dialog.
                if (maxItems > 0 && repeatItems.size >= maxItems) {
                    ((ContextUnwrapper.findActivity(context) as? FragmentActivity)?.let { activity ->
                        AlertDialogFragment.newInstance(
                            "ignore",
                            null,
                            tableRepeatData?.maxItemsExceeded ?: "",
                            context.getString(R.string.ok),
                            null,
                            true,
                            Bundle.EMPTY
                        ).show(activity.supportFragmentManager, null)
                    })
                    return@onAddNewItem
                }
                addNewItem()
            }

            handler.post {
                removeAllViews()
                // Buttons are re-enabled only once the table content is ready to replace the
                // loading view.
                toggleButtonsState(true)

                addView(
                    ComposeView(context).apply {
                        setContent {
                            DMTheme(darkTheme = useMaterial3) {
                                val onDeleteItemClickWrapper = { item: TableRepeatItem ->
                                    val message = tableRepeatData?.deleteItemAlertText ?: ""
                                    onDeleteItemClick(item, message)
                                }

                                // The dummy data lets the table render even when parsing returned
                                // null.
                                val tableData = tableRepeatData ?: TableRepeatDataParser.dummyTableData

                                // atRepeatLimit comes from the no-new-items appearance and not
                                // from the item count.
                                TableRepeatGroupContent(
                                    groupHeadingText = groupHeadingText,
                                    tableRepeatData = tableData,
                                    helpText = helpText,
                                    repeatItems = repeatItems,
                                    readOnly = readOnly,
                                    onAddClick = onAddNewItem,
                                    onRepeatItemClick = onRepeatItemClick,
                                    helpClickListener = onHelpClick,
                                    requiredLevel = minItems,
                                    atRepeatLimit = noNewItems,
                                    highlightInvalid = highlightInvalidItems,
                                    onDeleteClick = onDeleteItemClickWrapper
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    val minimumCountMessage: String
        get() = tableRepeatData?.minItemsNotReached ?: ""

    /**
     * Checks the minimum count first, so that failure takes priority. For example, a minimum of 3
     * with 2 items fails with minimumCountMessage, even when constraints also failed.
     */
    fun validate(evaluateConstraints: Boolean): TableRepeatGroupValidationResult {
        val minItemsCount = tableRepeatData?.minItemsCount ?: 0

        if (minItemsCount > 0 && minItemsCount > repeatItemCount) {
            return TableRepeatGroupValidationResult.TableRepeatGroupValidationFailed(minimumCountMessage)
        }

        if (evaluateConstraints && hasFailedConstraints) {
            // Turning on the highlight here makes the table mark the invalid items at the same
            // time as the alert text is returned.
            highlightInvalidItems = true
            val alertText = tableRepeatData?.invalidItemsAlertText ?: ""
            return TableRepeatGroupValidationResult.TableRepeatGroupValidationFailed(alertText)
        }

        return TableRepeatGroupValidationResult.TableRepeatGroupValidationPassed
    }

    companion object {
        /**
         * Names for the table-repeat boundary values that code outside this class can use.
         */
        const val TABLE_REPEAT_START = "table-repeat-start"
        const val TABLE_REPEAT_END = "table-repeat-end"
    }
}
