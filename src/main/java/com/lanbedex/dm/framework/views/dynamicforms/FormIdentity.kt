/*
 * Combines an identity-type dropdown, inherited from the choice list, with a masked text input for
 * the identity value, and adds both to the same form layout. The selected type's code is the
 * widget's value, while the typed text is read through getIdentityValue and getInput. Validation
 * requires both parts on a mandatory field, then matches the text against every pattern of the
 * selected type. Errors are shown per part on the two text input layouts, and are either reported
 * to a callback or announced for accessibility.
 */
package com.lanbedex.dm.framework.views.dynamicforms

import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.widget.EditText

import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.models.FormIdentityField
import com.lanbedex.dm.framework.models.FormIdentityType
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.views.dynamicforms.FormSpinner.SpinnerListItem
import com.google.android.material.textfield.TextInputLayout

import java.util.regex.Pattern

class FormIdentity(
    context: Context,
    type: String,
    label: SpannableStringBuilder?,
    mandatoryField: Boolean,
    position: Int,
    resultsKey: String,
    private val identityTypes: List<FormIdentityType>,
    val formIdentityField: FormIdentityField
) : FormChoiceList(
    context,
    type,
    label,
    mandatoryField,
    position,
    resultsKey,
    items = identityTypes.map { SpinnerListItem(it.code, it.name, false) },
), FormWidget.EditTextField {

    // Added to layout in init, after the dropdown the superclass has already added.
    private val identityTypeValueTextInputLayout: TextInputLayout = LayoutInflater.from(context).inflate(R.layout.dynamic_screen_identity, layout, false) as TextInputLayout
    // Set by showError when either message has text, and reset by hideError.
    private var errorShowing: Boolean = false
    // Starts false, so the value is masked until the end icon is tapped.
    private var passwordVisible: Boolean = false

    init {
        if (mandatoryField) {
            identityTypeValueTextInputLayout.hint = context.getString(R.string.dynamic_form_mandatory_label, formIdentityField.label)
        } else {
            identityTypeValueTextInputLayout.hint = formIdentityField.label
        }
        identityTypeValueTextInputLayout.isErrorEnabled = true
        identityTypeValueTextInputLayout.errorIconDrawable = null
        identityTypeValueTextInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        // Each tap on the end icon flips masking, and updateInputType then swaps both the icon and
        // the input type.
        identityTypeValueTextInputLayout.setEndIconOnClickListener {
            passwordVisible = !passwordVisible
            updateInputType()
        }
        updateInputType()

        layout.addView(identityTypeValueTextInputLayout)
    }

    private fun updateInputType() {
        if (passwordVisible) {
            identityTypeValueTextInputLayout.setEndIconDrawable(R.drawable.ic_visibility_off)
        } else {
            identityTypeValueTextInputLayout.setEndIconDrawable(R.drawable.ic_visibility)
        }

        (identityTypeValueTextInputLayout.editText)?.inputType = if (passwordVisible) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    /**
     * The identity value field which the user should enter.
     *
     * @return the value the user entered in the field.
     */
    fun getIdentityValue(): String? {
        return identityTypeValueTextInputLayout.editText?.text?.toString()
    }

    /**
     * The identity type field which is a drop down
     *
     * @return the selected value in the field.
     */
    fun getIdentityTypeValue(): String {
        return getValue()
    }

    override fun isFieldValid(showError: Boolean, callback: ErrorCallback?): Boolean {
        val isMandatoryField = isMandatoryField
        val identityValue = getIdentityValue() ?: ""
        val isIdentityValueEmpty = identityValue.isEmpty()
        val isIdentityTypeValueEmpty = TextValidator.isNullOrEmpty(getIdentityTypeValue())
        val error = context.getString(R.string.dynamic_form_mandatory_error)

        // A mandatory field fails first if either part is missing. Next, an optional field with no
        // typed value passes whatever type is chosen. Only after that are a type and a pattern
        // match required.
        if (isMandatoryField && (isIdentityValueEmpty || isIdentityTypeValueEmpty)) {
            if (showError) {
                // Only the empty part gets the message. The other part receives an empty string,
                // which clears its error in showError.
                val identityValueError = if (isIdentityValueEmpty) error else ""
                val identityTypeError = if (isIdentityTypeValueEmpty) error else ""
                showError(identityValueError, identityTypeError, callback)
            }
            return false
        }

        if (!isMandatoryField && isIdentityValueEmpty && isIdentityTypeValueEmpty) {
            hideError()
            return true
        }

        if (!isMandatoryField && isIdentityValueEmpty && !isIdentityTypeValueEmpty) {
            hideError()
            return true
        }

        if (!isIdentityTypeValueEmpty) {
            textInputLayout.error = null
            // A code that is not among identityTypes fails validation without showing any error.
            val type = identityTypes.firstOrNull { it.code == getIdentityTypeValue() } ?: return false
            val validations = type.validations
            if (!validations.isNullOrEmpty()) {
                validations.forEach { validation: Validation ->
                    val regex = Pattern.compile(validation.validation)
                    val matcher = regex.matcher(identityValue)
                    if (!matcher.find()) {
                        if (showError) {
                            showError(validation.validationMessage, "", callback)
                        }
                        return false
                    }
                }
                hideError()
            } else {
                hideError()
                return true
            }
        } else {
            // Reached only for an optional field that has a typed value but no type chosen.
            if (showError) {
                val identityTypeError = context.getString(R.string.identity_form_incomplete)
                showError("", identityTypeError, callback)
            }
            return false
        }
        return true
    }

    private fun showError(editTextMessage: String, spinnerMessage: String, callback: ErrorCallback?) {
        // Each flag is true when its message has text.
        val isEditTextMessageEmpty = TextValidator.isNotNullOrEmpty(editTextMessage)
        val isSpinnerMessageEmpty = TextValidator.isNotNullOrEmpty(spinnerMessage)

        errorShowing = isEditTextMessageEmpty || isSpinnerMessageEmpty

        val stringBuilder: StringBuilder = StringBuilder()

        // Assigned unconditionally, so an empty message clears that part's error.
        textInputLayout.error = spinnerMessage
        if (isSpinnerMessageEmpty) {
            // The spoken description uses the selected type's code, not its label.
            val contentDescription = context.getString(R.string.form_error_content_description, getIdentityTypeValue(), spinnerMessage)
            stringBuilder.append(contentDescription)
            stringBuilder.append(". ")
        }

        identityTypeValueTextInputLayout.error = editTextMessage
        if (isEditTextMessageEmpty) {
            val hint: CharSequence = identityTypeValueTextInputLayout.hint ?: ""
            val contentDescription = context.getString(R.string.form_error_content_description, hint, editTextMessage)
            stringBuilder.append(contentDescription)
        }

        val errorText = stringBuilder.toString()
        // With a callback, the combined text is handed over and not announced. Without one, it is
        // announced only if it contains non-whitespace text.
        if (callback != null) {
            callback.addErrorText(errorText)
        } else {
            if (errorText.trim { it <= ' ' }.isNotEmpty()) {
                textInputLayout.announceForAccessibility(errorText)
            }
        }
    }

    private fun hideError() {
        errorShowing = false
        textInputLayout.error = null
        identityTypeValueTextInputLayout.error = null
    }

    // Exposes the value input, not the dropdown, as this field's edit text.
    override fun getInput(): EditText? {
        return identityTypeValueTextInputLayout.editText
    }

    override fun setHint(value: String?) {
        // no op
    }
}
