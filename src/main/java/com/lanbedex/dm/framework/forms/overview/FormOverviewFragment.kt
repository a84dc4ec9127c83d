/*
 * Builds a filtered list of a form's questions, split by group dividers, and lets the user jump to
 * any question or to the form's start or end. Each refresh clears the rows and walks the form's
 * events through FormEventParser. A callback adds a divider for each repeat and a row for each
 * question that passes the answer-state, required and note filters. It then prunes empty dividers,
 * hands the rows to the adapter and moves the shared form controller back to the index it had
 * before the walk. Choosing a target moves the controller and returns the chosen heading and
 * table-repeat flag, either as an activity result or through FragmentNavigator.
 */
package com.lanbedex.dm.framework.forms.overview

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.resources.ContextValidator
import com.lanbedex.dm.core.text.MoneyUtil
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.util.Date
import javax.inject.Inject
import org.javarosa.core.model.Constants
import org.javarosa.core.model.FormIndex
import org.javarosa.core.model.IFormElement
import org.javarosa.core.model.data.DateData
import org.javarosa.core.model.data.SelectMultiData
import org.javarosa.core.model.data.helper.Selection
import org.javarosa.form.api.FormEntryCaption
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.application.Collect
import org.odk.collect.android.exception.JavaRosaException
import org.odk.collect.android.external.ExternalDataUtil
import org.odk.collect.android.logic.AppearanceParser
import org.odk.collect.android.logic.ChoiceParser
import org.odk.collect.android.logic.FormController
import org.odk.collect.android.logic.FormEventParser
import org.odk.collect.android.logic.FormHelpPreference
import org.odk.collect.android.logic.HierarchyElement
import org.odk.collect.android.preferences.CurrencyCodePreference
import org.odk.collect.android.utilities.DateFormatter
import org.odk.collect.android.utilities.FileUtils
import org.odk.collect.android.views.repeats.TableRepeatData
import org.odk.collect.android.views.repeats.TableRepeatDataParser
import org.odk.collect.android.views.repeats.TableRepeatItem
import org.odk.collect.android.views.repeats.TableRepeatItemCollector

/**
 * Toolbar is responsible for handling of "close" and "filter" buttons
 */
class FormOverviewFragment : Fragment(R.layout.form_questions_layout) {
    private var recyclerView: RecyclerView? = null

    /**
     * Rows built by one walk, in form order; holds both FormOverviewDivider entries and question
     * entries, and is cleared at the start of every refresh.
     */
    private val formList: MutableList<HierarchyElement> = mutableListOf()
    /**
     * Controller index captured before the walk; it is restored when the walk completes and again
     * when the user confirms an error dialog.
     */
    private var currentIndex: FormIndex? = null
    /**
     * Local copies of the filter preferences; updateFilter compares them with the stored values to
     * decide whether a reload is needed.
     */
    private var answerStateFilter: FormFilterPreferences.AnswerStateFilter? = null
    private var showRequiredOnly = false
    private var showNotes = false
    private var startIndex: FormIndex? = null
    @Inject lateinit var fileCacheUtil: BaseFileCacheUtil
    @Inject @JvmField var formOverviewSession: FormOverviewSession? = null
    @Inject @JvmField var formFilterPreferences: FormFilterPreferences? = null
    @Inject @JvmField var formHelpPreference: FormHelpPreference? = null

    init {
        // Injection runs at construction, so the injected fields are already set by the time
        // onViewCreated reads them.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationContentDescription(R.string.nav_button_close)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolbar.setTitle(R.string.activity_label_overview)

        toolbar.inflateMenu(R.menu.form_overview)
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.form_overview_filter) {
                // Inside FormQuestionsActivity the filter opens as its own activity; under any
                // other host it is shown as a navigator overlay.
                if (activity is FormQuestionsActivity) {
                    FormQuestionsFilterActivity.launch(requireActivity())
                } else {
                    FragmentNavigator.instance.showOverlay(NavigationEvent(FormOverviewFilterFragment()))
                }
                return@setOnMenuItemClickListener true
            }
            false
        }

        // When the filter screen reports success, the preferences are read again and the list is
        // rebuilt only if a value differs.
        FragmentNavigator.instance.listenForResult(
            "formOverviewFilterResultSuccess",
            this
        ) { _, _ -> updateFilter() }

        formFilterPreferences?.let {
            answerStateFilter = it.answerStateFilter
            showRequiredOnly = it.isShowRequiredOnly
            showNotes = it.isShowNotes
        }

        recyclerView = view.findViewById(R.id.form_question_list_id)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        startIndex = Collect.getInstance().formController.formIndex

        // Start and end jumps call onSuccess with no row, so the returned heading and table-repeat
        // values are null.
        view.findViewById<Button>(R.id.goToStartButton).setOnClickListener {
            val beginning = FormIndex.createBeginningOfFormIndex()
            Collect.getInstance().formController.jumpToIndex(beginning)
            onSuccess()
        }

        view.findViewById<Button>(R.id.goToEndButton).setOnClickListener {
            val end = FormIndex.createEndOfFormIndex()
            Collect.getInstance().formController.jumpToIndex(end)
            onSuccess()
        }

        refreshView()

        // The tutorial dialog appears only while the session asks for it, and is marked as viewed
        // immediately so it is not shown on the next open.
        formOverviewSession?.let {
            if (it.shouldShowOverviewExplanation()) {
                AlertDialogFragment.newInstance(requireActivity(), "ignore", R.string.form_overview_tutorial, R.string.ok, 0, Bundle())
                    .show(childFragmentManager, "")
                formOverviewSession?.onOverviewExplanationViewed()
            }
        }
    }

    /**
     * Rows are rebuilt from scratch. The progress bar stays visible and the list stays hidden
     * until onComplete swaps them back.
     */
    private fun refreshView() {
        formList.clear()
        val progressBar: ProgressBar = requireView().findViewById(R.id.form_questions_progress)
        progressBar.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        val handler = Handler(Looper.getMainLooper())

        try {
            val formController = Collect.getInstance().formController

            // this returns its current index object
            currentIndex = formController.formIndex

            FormEventParser.parseEventsInThread(formController, requireContext(), object : FormEventParser.EventParserCallback() {
                // Table-repeat state lives in the callback so that it carries across events. Items
                // and parsed text are collected once per table repeat and cleared at the end
                // marker.
                var tableRepeatItems: List<TableRepeatItem>? = null
                var inTableRepeat = false
                var tableRepeatData: TableRepeatData? = null

                override fun onQuestion(formController: FormController): Boolean {
                    val appearance = formController.currentAppearance
                    // A question whose appearance carries the start marker turns the in-table flag
                    // on. A question with the end marker turns it off and drops the cached data,
                    // so the next table repeat is collected afresh.
                    if (AppearanceParser.appearanceContainsElement(appearance, "table-repeat-start")) {
                        inTableRepeat = true
                    }
                    if (AppearanceParser.appearanceContainsElement(appearance, "table-repeat-end")) {
                        inTableRepeat = false
                        tableRepeatData = null
                        tableRepeatItems = null
                    }
                    // The heading comes from the parsed screen title when there is one. Otherwise
                    // it comes from the collected item whose snipped index equals the current
                    // question's snipped index; if several items match, the last one wins.
                    var title = tableRepeatData?.repeatItemScreenTitle

                    val parentIndex = formController.formIndex?.snip()
                    if (TextValidator.isNullOrEmpty(title) && !tableRepeatItems.isNullOrEmpty() && parentIndex != null) {
                        tableRepeatItems?.forEach { item ->
                            if (parentIndex == item.formIndex.snip()) {
                                title = item.title
                            }
                        }
                    }
                    addQuestion(formController, inTableRepeat, title ?: "")
                    return false
                }

                override fun onEventRepeat(formController: FormController): Boolean {
                    val appearance = formController.currentAppearance
                    val isTableRepeat = AppearanceParser.appearanceContainsElement(appearance, "table-repeat")
                    // Items and text data are only gathered on the first table-repeat event after
                    // a reset. Later repeat instances reuse the cached values.
                    if (tableRepeatItems == null && isTableRepeat) {
                        tableRepeatItems = TableRepeatItemCollector.collect(requireContext(), formController, formController.formIndex).items
                    }
                    if (tableRepeatData == null && isTableRepeat) {
                        val element = formController.captionPrompt.formElement
                        findTableRepeatTextElement(element)?.run {
                            tableRepeatData = TableRepeatDataParser.parseTableRepeatData(this, requireContext())
                        }
                    }

                    var primaryLabel = formController.captionPrompt.longText
                    // For a table repeat, the caption is replaced by a non-blank table field
                    // label. It is then combined with the title of the item at this instance's
                    // multiplicity. For example, multiplicity 2 uses the third item's title.
                    if (isTableRepeat) {
                        tableRepeatData?.tableFieldLabel?.run {
                            if (!isNullOrBlank()) {
                                primaryLabel = this
                            }
                        }

                        val multiplicity = formController.captionPrompt.multiplicity
                        val secondaryLabel = tableRepeatItems?.get(multiplicity)?.title
                        primaryLabel = getString(R.string.form_overview_table_repeat_label, primaryLabel, secondaryLabel)
                    }

                    addDivider(primaryLabel)
                    return false
                }

                // Returns the passed element itself when its own appearance matches, or when any
                // descendant at any depth matches. It returns null only when nothing in the
                // subtree matches.
                private fun findTableRepeatTextElement(element: IFormElement): IFormElement? {
                    return if ("table-repeat-text" == element.appearanceAttr) {
                        element
                    } else element.children?.let {
                        for (child in it) {
                            if (findTableRepeatTextElement(child) != null) {
                                return element
                            }
                        }
                        null
                    }
                }

                override fun onComplete() {
                    // If the fragment has lost its context, the walk's result is dropped and the
                    // progress bar stays as it is.
                    if (!ContextValidator.isValidContext(context)) {
                        return
                    }
                    // An adapter already attached to the list is reused, so a filter change only
                    // replaces its items.
                    var formAdapter = recyclerView!!.adapter as? FormOverviewAdapter
                    if (formAdapter == null) {
                        formAdapter = FormOverviewAdapter(
                            requireContext(),
                            onRowClickListener
                        )
                    }

                    // There are some cases when dividers have no questions between each
                    // other, and thus no caption. So we need a check that nested dividers are filtered out.
                    val invalidDividers: MutableList<HierarchyElement> = ArrayList()
                    // When two dividers sit next to each other, the earlier one is dropped, and a
                    // trailing divider is dropped too. For example, [D1, D2, Q, D3] becomes [D2,
                    // Q].
                    if (formList.size > 1) {
                        var previous: HierarchyElement? = null
                        for (currentItem in formList) {
                            if (previous is FormOverviewDivider && currentItem is FormOverviewDivider) {
                                invalidDividers.add(previous)
                            }
                            previous = currentItem
                        }
                    }
                    if (!formList.isEmpty()) {
                        val lastItem = formList[formList.size - 1]
                        if (lastItem is FormOverviewDivider) {
                            invalidDividers.add(lastItem)
                        }
                    }
                    formList.removeAll(invalidDividers)
                    formAdapter.setListItems(formList)
                    setListAdapter(formAdapter)
                    // Puts the controller back where it was before the walk, so that form entry
                    // resumes at the same question.
                    formController.jumpToIndex(currentIndex)
                    recyclerView!!.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            }, false)
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
            // The error dialog is posted to the main looper rather than shown directly from the
            // catch block.
            handler.post { createErrorDialog(e.message) }
        }
    }

    private fun addDivider(label: String?) {
        // A new divider is added unless the list already ends in a divider that has a title.
        if (showNewDivider()) {
            formList.add(FormOverviewDivider(label))
        }
    }

    private fun showNewDivider(): Boolean {
        if (formList.isEmpty()) {
            return true
        }
        // A trailing divider with an empty title is removed and replaced by the new one. A titled
        // trailing divider is kept and blocks the new one. For example, [Q, D("")] plus D("B")
        // gives [Q, D("B")], while [Q, D("A")] plus D("B") stays unchanged.
        val lastElement = formList[formList.size - 1]
        if (lastElement is FormOverviewDivider) {
            val divider = lastElement
            if (StringUtil.isNullOrEmpty(divider.groupTitle)) {
                formList.remove(lastElement)
                return true
            }
            return false
        }
        return true
    }

    private fun addQuestion(
        formController: FormController,
        inTableRepeat: Boolean,
        groupHeading: String
    ) {
        // Only real question prompts that FormOverviewValidator accepts are turned into rows.
        // Other events add nothing.
        if (formController.currentPromptIsQuestion()) {
            val fep = formController.questionPrompt
            if (FormOverviewValidator.isValid(fep)) {
                val label = fep.longText
                val originalAnswer = fep.answerText
                val answerValue = fep.answerValue
                val dataType = fep.dataType
                val groups = formController.groupsForCurrentIndex
                val ref = fep.formElement.bind.reference
                val readOnly = fep.isReadOnly
                val controlType = fep.controlType
                val required = fep.isRequired
                val appearance = fep.appearanceHint
                val index = fep.index
                addQuestion(
                    label,
                    originalAnswer,
                    answerValue,
                    dataType,
                    groups,
                    ref,
                    readOnly,
                    controlType,
                    required,
                    appearance,
                    index,
                    fep,
                    inTableRepeat,
                    groupHeading
                )
            }
        }
    }

    private fun addQuestion(
        label: String?,
        originalAnswer: String?,
        answerValue: Any?,
        dataType: Int,
        groups: Array<FormEntryCaption>,
        ref: Any,
        readOnly: Boolean,
        controlType: Int,
        required: Boolean,
        appearance: String?,
        index: FormIndex,
        fep: FormEntryPrompt?,
        inTableRepeat: Boolean,
        groupHeading: String
    ) {
        var answer = originalAnswer
        var answerExists = TextValidator.isNotNullOrEmpty(answer)

        var answerImage: Drawable? = null

        // Read-only prompts with no label are never listed.
        if (readOnly && (label == null || label.isEmpty())) {
            return
        }

        // Date answers are reformatted for display only when the fragment still has a valid
        // context. Otherwise the raw answer text is kept.
        if (dataType == Constants.DATATYPE_DATE && TextValidator.isNotNullOrEmpty(answer) && answerValue is DateData) {
            val dateTime = answerValue.value as Date
            answer = if (ViewUtil.isValidContext(context)) {
                DateFormatter.formatDatePickerOutput(context, dateTime)
            } else {
                originalAnswer
            }
        }
        // Multi-select answers are rebuilt from the selections' choice texts and joined with a
        // comma and a space, replacing the raw answer text.
        if (controlType == Constants.CONTROL_SELECT_MULTI && !StringUtil.isNullOrEmpty(answer) && answerValue is SelectMultiData) {
            val s = answerValue.value
            if (s != null) {
                val sm = s as List<Selection>
                val b = StringBuilder()
                val vsL = sm.size
                for (j in 0 until vsL) {
                    if (j != 0) {
                        b.append(", ")
                    }
                    val choice = sm[j].choice
                    b.append(
                        ChoiceParser.getChoiceText(choice)
                    )
                }
                answer = b.toString()
            }
        }

        // The directory holding the instance file is the base for image paths below; it becomes an
        // empty string when the path has no parent.
        val formPath = Collect.getInstance().formController.instancePath.parent ?: ""

        // For horizontal appearances, each chosen choice shows either its image or its text.
        // Chosen values come from the multi-select selections, or else from the answer split on
        // spaces.
        if (AppearanceParser.appearanceContainsElement(appearance, "horizontal") && answerExists) {
            val bitmapsLabels = ArrayList<Bitmap>()
            val stringsLabels = ArrayList<Any>()

            fep?.let { prompt ->
                val choices = prompt.selectChoices
                val answerList = (answerValue as? SelectMultiData)?.value?.let { v -> (v as List<Selection>).map { it.value } } ?: answer!!.split(" ")
                for (choice in choices) {
                    if (answerList.contains(choice.value)) {
                        val imageURI = prompt.getSpecialFormSelectChoiceText(
                            choice,
                            FormEntryCaption.TEXT_FORM_IMAGE
                        )
                        if (imageURI == null) {
                            stringsLabels.add(prompt.getSelectChoiceText(choice))
                        } else {
                            // Image choices are looked up by file name under the "defaults" folder
                            // next to the instance. Images that give no thumbnail are skipped.
                            val name = imageURI.replace("jr://images/", "")
                            val answerFile = File(formPath + File.separator + "defaults" + File.separator + name)
                            FileUtils.getBitmapThumbnail(requireContext(), answerFile)?.let { bitmap ->
                                bitmapsLabels.add(bitmap)
                            }
                        }
                    }
                }
            }

            if (stringsLabels.size > 0) {
                // A single text label replaces the answer as is; several are joined with ", ".
                answer = if (stringsLabels.size == 1) {
                    stringsLabels[0] as String
                } else {
                    TextUtils.join(", ", stringsLabels)
                }
            }

            when {
                // One image is shown directly, while several are merged into one bitmap of
                // flexible width.
                bitmapsLabels.size == 1 -> {
                    answerImage = BitmapDrawable(resources, bitmapsLabels[0])
                }
                bitmapsLabels.size > 1 -> {
                    val combinedBitmap = BaseImageUtil.combineImageIntoOneFlexWidth(bitmapsLabels)
                    answerImage = BitmapDrawable(resources, combinedBitmap)
                }
            }

            // Once any image is found, the text answer is cleared so that only the picture is
            // shown.
            if (bitmapsLabels.size > 0) {
                answer = null
            }
        }
        // For image-choose controls, the answer is taken as a file name relative to the instance
        // directory. The text is always cleared, even when no thumbnail loads.
        if (controlType == Constants.CONTROL_IMAGE_CHOOSE && answer != null) {
            val answerFile = File(formPath + File.separator + answer)
            answerImage = FileUtils.getBitmapThumbnail(requireContext(), answerFile)?.let {
                BitmapDrawable(resources, it)
            }
            answer = null
        }

        var isExternalComponent = isCallOut(appearance)
        var groupReference: String? = null
        var groupLabel: String? = null
        var addDivider = false
        // Stop at the first group that contains the question
        groups@ for (group in groups) {
            val groupAppearance = group.appearanceHint
            val children = group.formElement.children
            if (isCallOut(groupAppearance)) {
                isExternalComponent = true
            }

            for (childElementIndex in children.indices) {
                val childElement = children[childElementIndex]

                if (childElement.bind.reference == ref) {
                    groupReference = group.formElement.bind.reference.toString()
                    // A divider is needed when this question's group reference differs from the
                    // previous row's group reference, or when the list is still empty.
                    addDivider = if (formList.isEmpty()) {
                        true
                    } else {
                        groupReference != formList[formList.size - 1].groupReference
                    }
                    groupLabel = group.longText
                    break@groups
                }
            }
        }
        // Questions found in no group always request a divider, which then carries a null label.
        if (groupReference == null) {
            addDivider = true
        }

        // A null answer-state filter matches none of the three values, so no question passes it.
        val byAnswerState = answerStateFilter == FormFilterPreferences.AnswerStateFilter.ALL ||
            (answerStateFilter == FormFilterPreferences.AnswerStateFilter.ANSWERED && answerExists) ||
            (answerStateFilter == FormFilterPreferences.AnswerStateFilter.UNANSWERED && !answerExists)
        val byRequired = !showRequiredOnly || required
        val showNote = AppearanceParser.appearanceContainsElement(appearance, OVERVIEW_HIDEABLE_NOTE)
        val noteScrollable = AppearanceParser.appearanceContainsElement(appearance, "note-scrollable")
        // Hideable notes appear only when notes are switched on, and scrollable notes are never
        // listed.
        val byNotes = (!showNote || showNotes) && !noteScrollable
        val success = byAnswerState && byRequired && byNotes // Filtered.

        // Questions handled by external callouts are not listed.
        if (success && !isExternalComponent) {
            if (addDivider) {
                addDivider(groupLabel)
            }

            // Appearance tokens are separated by spaces. When several tokens are help IDs, the
            // last one decides the help text.
            val appearances = appearance?.split(" ")?.toTypedArray() ?: arrayOf()
            var helpId: String? = null
            for (appearanceItem in appearances) {
                if (FormHelpPreference.isHelpID(appearanceItem)) {
                    val helpKey = FormHelpPreference.getHelpID(appearanceItem)
                    helpId = formHelpPreference!!.get(helpKey)
                }
            }

            var answerFormatted = answer
            // Money answers are parsed as a Double and formatted with the stored currency code.
            // The unformatted answer is still used for the answer-state filter above.
            if (AppearanceParser.appearanceContainsElement(appearance, "money") && !StringUtil.isNullOrEmpty(answer)) {
                val currencyCode: String = CurrencyCodePreference.loadPreference(this.requireContext()).get()
                answerFormatted = MoneyUtil.format(currencyCode, answer!!.toDouble())
            }

            val hasMask = AppearanceParser.appearanceContainsElement(appearance, "mask")

            val assembledHierarchyElement =
                HierarchyElement(label, answerFormatted, answerImage, index, required, groupReference, helpId, hasMask, inTableRepeat, groupHeading)

            formList.add(assembledHierarchyElement)
        }
    }

    /**
     * An appearance counts as a callout whenever an external XPath expression can be pulled from
     * it.
     */
    private fun isCallOut(appearance: String?): Boolean {
        return ExternalDataUtil.getCalloutXPathExpression(appearance) != null
    }

    private fun setListAdapter(adapter: FormOverviewAdapter?) {
        // The check for an empty list and the adapter swap happen together under the fragment's
        // lock. The empty view shows when the adapter is null or has no rows.
        synchronized(this) {
            val emptyListView = requireView().findViewById<View>(R.id.form_question_list_empty)
            emptyListView.visibility = if (adapter == null || adapter.count == 0) View.VISIBLE else View.GONE
            recyclerView!!.adapter = adapter
        }
    }

    /**
     * Clicking a row moves the controller to that question, then returns the row's heading and
     * table-repeat flag to the host.
     */
    private val onRowClickListener = FormOverviewAdapter.OnRowClickListener { info: HierarchyElement ->
        val formIndex = info.formIndex
        try {
            val formController = Collect.getInstance().formController
            formController.jumpToIndex(formIndex)

            // if we are not viewing the form entry for this question,
            // take us to the first question in the field-list.
            if (formController.indexIsInFieldList()) {
                formController.stepToPreviousScreenEvent()
            }
            onSuccess(info)
        } catch (e: JavaRosaException) {
            onJavaRosaError(e)
        }
    }

    private fun createErrorDialog(errorMsg: String?) {
        // The builder type follows the useMaterial3 resource flag. The dialog cannot be cancelled,
        // so it closes only through its OK button, which restores the saved index.
        val builder = if (resources.getBoolean(R.bool.useMaterial3)) {
            MaterialAlertDialogBuilder(this.requireContext())
        } else {
            AlertDialog.Builder(this.requireContext())
        }
        val errorDialog = builder.create()
        errorDialog.setTitle(this.getString(R.string.error_occured))
        errorDialog.setMessage(errorMsg)
        val errorListener = DialogInterface.OnClickListener { _, i ->
            if (i == DialogInterface.BUTTON_POSITIVE) {
                Collect.getInstance().formController.jumpToIndex(currentIndex)
            }
        }
        errorDialog.setCancelable(false)
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), errorListener)
        errorDialog.show()
    }

    private fun onJavaRosaError(e: JavaRosaException) {
        LogUtil.error(TAG, e.message, e)
        // The exception is always logged, but a dialog is shown only when the exception has a
        // cause, and it uses the cause's message.
        e.cause?.let {
            createErrorDialog(it.message)
        }
    }

    fun updateFilter() {
        val filterState = formFilterPreferences!!.answerStateFilter
        val filterRequired = formFilterPreferences!!.isShowRequiredOnly
        val filterNotes = formFilterPreferences!!.isShowNotes
        // The list is reloaded only when at least one of the three stored filter values differs
        // from the local copy. Repeated identical results cost nothing.
        if (answerStateFilter != filterState || showRequiredOnly != filterRequired || showNotes != filterNotes) {
            answerStateFilter = filterState
            showRequiredOnly = filterRequired
            showNotes = filterNotes
            refreshView()
        }
    }

    private fun onSuccess(info: HierarchyElement? = null) {
        // Under FormQuestionsActivity the choice is returned as an activity result and the
        // activity finishes. Otherwise it is sent as a navigator result under KEY_PAGE_SELECTED
        // and the navigator goes back.
        if (activity is FormQuestionsActivity) {
            val intent = Intent()
            intent.putExtra("inTableRepeat", info?.isInRepeatGroup)
            intent.putExtra("groupHeading", info?.groupHeading)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        } else {
            val result = bundleOf(
                "groupHeading" to info?.groupHeading,
                "inTableRepeat" to info?.isInRepeatGroup
            )
            FragmentNavigator.instance.sendResult(FragmentResult(KEY_PAGE_SELECTED, result))
            FragmentNavigator.instance.goBack()
        }
    }

    companion object {
        private const val TAG = "FormOverviewFragment"
        /**
         * Result key under which other screens receive the chosen heading and table-repeat flag
         * through FragmentNavigator.
         */
        const val KEY_PAGE_SELECTED = "pageSelected"

        fun newInstance() = FormOverviewFragment()

        /**
         * Appearance token marking a note that is listed only when the notes filter is switched
         * on.
         */
        private const val OVERVIEW_HIDEABLE_NOTE = "overview-hideable-note"
    }
}
