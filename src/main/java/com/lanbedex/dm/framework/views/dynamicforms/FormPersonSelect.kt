/*
 * Shows a form field for choosing one or more persons, keeping the choice as a JSON array of
 * PersonInfo in a plain string value. Tapping the row, or the empty-state input, opens
 * PersonSelectOverlayFragment with the current selection preloaded. The picked list comes back
 * through onActivityResult, which serializes it and passes it to setValue. setValue removes the
 * previous person rows and builds a new avatar list or, when no one is picked, a placeholder
 * input. The placeholder is also where isFieldValid shows its mandatory-field error.
 */
package com.lanbedex.dm.framework.views.dynamicforms

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.content.IntentCompat
import androidx.core.view.children
import com.lanbedex.dm.core.ui.addSelectableBackground
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.avatars.AvatarsVerticalListView
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectOverlayFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Tags each view added by setValue, so removePersonRows can find it and remove it before the next
 * rebuild.
 */
private const val TAG_PERSON_ROW = "personRow"

class FormPersonSelect(
    private val context: Context,
    type: String,
    private val label: SpannableStringBuilder,
    mandatoryField: Boolean,
    private val position: Int,
    private val resultsKey: String,
    private val fileCacheUtil: BaseFileCacheUtil,
    private val personType: String?,
) : FormWidget(context, type, label, mandatoryField, position, resultsKey) {

    private val labelView = FormWidgetLabel(context, label)
    /**
     * Either a JSON array of PersonInfo or an empty string when no one is selected; showPicker
     * turns it back into a list to preselect items.
     */
    private var currentValue: String = ""
    /**
     * Assigned only when setValue finds an empty list; until then it is null, and the error calls
     * in isFieldValid do nothing.
     */
    private var noAnswerTextInputLayout: TextInputLayout? = null

    init {
        layout.addSelectableBackground()
        layout.isClickable = true
        // The whole row is clickable, not only the placeholder input.
        layout.setOnClickListener {
            showPicker()
        }

        labelView.addLabelToField(layout)
    }

    private fun showPicker() {
        val labelString = label.toString()
        // The picker starts with the current selection, uses this widget's position as its request
        // code, and takes single or multi selection and client roles from the form field.
        val personSelectFragment = PersonSelectOverlayFragment.newInstance(
            screenTitle = labelString,
            selectedItems = deserializeValue(getValue()),
            requestCode = position,
            resultKey = resultsKey,
            dimScreen = true,
            personType = personType,
            isMultiSelect = getFormField().isMultiSelectInd,
            role = getFormField().clientRoles
        )
        FragmentNavigator.getInstance()
            .showOverlay(NavigationEvent(personSelectFragment, addToBackStack = false))
    }

    override fun getValue(): String {
        return currentValue
    }

    /**
     * Rebuilds from scratch on each call: a blank value gives a placeholder input hinted with the
     * label, with the separate label hidden; a two-person JSON value gives two avatars with the
     * label shown.
     */
    override fun setValue(value: String?) {
        currentValue = value ?: ""
        removePersonRows()

        val personInfos = deserializeValue(value)
        val avatarsView = AvatarsVerticalListView(context).apply {
            addAvatars(null, personInfos, fileCacheUtil, false)
            tag = TAG_PERSON_ROW
        }
        val hasNoPersons = personInfos.isEmpty()
        if (hasNoPersons) {
            // The inflate call passes avatarsView as the parent but does not attach to it; the
            // view is added explicitly once it is configured.
            noAnswerTextInputLayout = LayoutInflater.from(context)
                .inflate(R.layout.form_person_select_input, avatarsView, false) as TextInputLayout
            noAnswerTextInputLayout?.let { textInput ->
                val startIcon =
                    if (getFormField().isMultiSelectInd) R.drawable.ic_person_select_multi else R.drawable.ic_person_select_single
                textInput.setStartIconDrawable(startIcon)
                textInput.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
                textInput.setEndIconDrawable(R.drawable.ic_add)
                textInput.setOnClickListener {
                    showPicker()
                }
                // Opens the picker when the finger lifts and consumes that event; all other touch
                // events return false and fall through to the EditText.
                textInput.editText?.setOnTouchListener { _, event ->
                    return@setOnTouchListener when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            showPicker()
                            true
                        }

                        else -> false
                    }
                }

                textInput.hint = label

                avatarsView.addView(textInput)
            }
        }

        // When empty, the placeholder already shows the label as its hint, so the separate label
        // is hidden to avoid showing it twice.
        labelView.getView().visibility = if (hasNoPersons) View.GONE else View.VISIBLE

        layout.addView(avatarsView)
    }

    override fun setHint(value: String?) {
        //no-op
    }

    override fun isErrorShowing(): Boolean {
        // Without a placeholder the error is null, and isNullOrBlank makes this return false.
        return !noAnswerTextInputLayout?.error.isNullOrBlank()
    }

    override fun isFieldValid(showError: Boolean, callback: ErrorCallback?): Boolean {
        // Fails only when the field is mandatory and the value is blank. The first validation
        // message is used if it is not blank after trimming characters up to space. For example,
        // ["  "] falls back to the default mandatory string.
        return if (isMandatoryField() && getValue().isBlank()) {
            val errorText = (getValidationMessage() ?: emptyList()).run {
                when {
                    isNotEmpty() && this[0].trim { it <= ' ' }.isNotEmpty() -> {
                        this[0]
                    }

                    else -> {
                        context.getString(R.string.dynamic_form_mandatory_error)
                    }
                }
            }
            // If persons are shown and no placeholder was ever built, these calls are skipped, but
            // the callback still receives the text.
            noAnswerTextInputLayout?.error = errorText
            noAnswerTextInputLayout?.isErrorEnabled = true
            callback?.addErrorText(errorText)

            false
        } else {
            noAnswerTextInputLayout?.error = null
            noAnswerTextInputLayout?.isErrorEnabled = false
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Reads the "checked" parcelable list and ignores both codes; a null intent or an empty
        // list gives "", which clears the selection.
        val personInfoList: List<PersonInfo> =
            intent?.let { IntentCompat.getParcelableArrayListExtra(it, "checked", PersonInfo::class.java) }
                ?: emptyList()

        setValue(if (personInfoList.isEmpty()) "" else Gson().toJson(personInfoList))
    }

    /**
     * Null or blank gives an empty list; any other string is parsed by Gson as a list of
     * PersonInfo.
     */
    private fun deserializeValue(value: String?): List<PersonInfo> {
        return when {
            value.isNullOrBlank() -> {
                emptyList()
            }

            else -> {
                val type = object : TypeToken<List<PersonInfo>>() {}.type
                Gson().fromJson(value, type)
            }
        }
    }

    private fun removePersonRows() {
        // Only views tagged by setValue are removed; the label and other children stay.
        layout.children.forEach { views ->
            if (views.tag == TAG_PERSON_ROW) {
                layout.removeView(views)
            }
        }
    }
}
