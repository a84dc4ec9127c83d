/*
 * Shows a fixed list of labelled choices in a Material dropdown text field and keeps the chosen
 * item, whose id is the field's value. The dropdown entries are rebuilt after every pick. On an
 * optional field with a selection, a removal entry is placed first so the user can clear the
 * choice, which shifts click positions by one. Validation only checks that a mandatory field has a
 * selection, and it shows the error on the text input layout.
 */
package com.lanbedex.dm.framework.views.dynamicforms

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.views.dynamicforms.FormSpinner.SpinnerListItem
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

open class FormChoiceList(protected val context: Context, type: String?, label: SpannableStringBuilder?, private val mandatoryField: Boolean, fieldPosition: Int, resultsKey: String?, private val items: List<SpinnerListItem>) : FormWidget(context, type, label, mandatoryField, fieldPosition, resultsKey) {
    private var selectedItem: SpinnerListItem? = null
    protected val textInputLayout: TextInputLayout
    private val removeText: String

    /**
     * This is null when the inflated layout's edit text is not an autocomplete view. Item setup
     * and text updates are then skipped.
     */
    private val materialAutoCompleteTextView: MaterialAutoCompleteTextView?
        get() = textInputLayout.editText as? MaterialAutoCompleteTextView

    init {
        textInputLayout = LayoutInflater.from(context).inflate(R.layout.dynamic_screen_editable_choice, layout, false) as TextInputLayout
        removeText = context.getString(R.string.dynamic_field_choice_remove)

        textInputLayout.setHint(label.toString())

        updateItems()
        layout.addView(textInputLayout)
    }

    private fun updateItems() {
        // This is true only for an optional field with a current selection, which is exactly when
        // the removal entry is listed.
        val anyItemSelected = !mandatoryField && selectedItem != null

        materialAutoCompleteTextView?.setSimpleItems(items.map { it.label }.addIf(removeText, anyItemSelected).toTypedArray())

        materialAutoCompleteTextView?.setOnItemClickListener { _, _, position, _ ->
            val actualPosition = position + (if (anyItemSelected) -1 else 0)
            selectedItem = if (anyItemSelected && position == 0) null else items[actualPosition]
            if (selectedItem == null) {
                materialAutoCompleteTextView?.setText("")
            }
            // Rebuilt so the removal entry appears or disappears to match the new selection.
            updateItems()
            // Re-validates only while an error is showing, so a pick can clear an existing error
            // without raising a new one.
            if (isErrorShowing()) {
                isFieldValid(true)
            }
        }
    }

    /**
     * Returns this collection, preceded by the provided [element] if the [condition] is true.
     */
    private fun <T> Collection<T>.addIf(element: T, condition: Boolean): Collection<T> = if (condition) listOf(element) + this else this

    override fun setValue(value: String?) {
        // Matching is by item id. An unknown or null value leaves the current selection and text
        // unchanged, and the entries are not rebuilt here.
        val index = items.indexOfFirst { it.id == value }
        if (index > -1) {
            selectedItem = items[index]
            materialAutoCompleteTextView?.listSelection = index
            // Passing false sets the text without filtering the dropdown entries against it.
            materialAutoCompleteTextView?.setText(selectedItem?.label, false)
        }
    }

    override fun getValue(): String {
        return selectedItem?.id ?: ""
    }

    override fun isFieldValid(showError: Boolean, callback: ErrorCallback?): Boolean {
        // showError is not consulted. A mandatory field with no selection always shows the error
        // and reports it to the callback.
        if (isMandatoryField && getValue().isBlank()) {
            val errorMessage = if (!validationMessage.isNullOrEmpty()) {
                // use the first validation message unless it is blank
                validationMessage[0].takeIf { it.trim { c -> c <= ' ' }.isNotEmpty() } ?: context.getString(R.string.dynamic_form_mandatory_error)
            } else {
                context.getString(R.string.dynamic_form_mandatory_error)
            }
            textInputLayout.error = errorMessage
            textInputLayout.isErrorEnabled = true

            callback?.addErrorText(errorMessage)
            return false
        }

        textInputLayout.error = null
        textInputLayout.isErrorEnabled = false

        return true
    }

    override fun isErrorShowing(): Boolean {
        return !textInputLayout.error.isNullOrBlank()
    }

    override fun setHint(value: String?) {
        // no op
    }
}
