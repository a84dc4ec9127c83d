/*
 * Base for overlay screens whose content is a form built by a FormGenerator from fields, defaults,
 * validations, clients and participants that subclasses supply through open hooks. The form mode
 * comes from the arguments on first creation or from saved state, and it selects a read-only or an
 * editable form. Once the view exists, the fragment registers for navigator results under its
 * class name. When resumed, it runs onPreFormLoad, builds the form and reapplies any saved field
 * values and errors. onSaveInstanceState writes the mode, form content and invalid fields under
 * the companion keys that onCreate and onViewCreated read back.
 */
package com.lanbedex.dm.framework.dynamic

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lanbedex.dm.core.text.spans.SuperscriptSpanAdjuster
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.FormGenerator.FormMode
import com.lanbedex.dm.framework.utils.StringUtil
import org.json.JSONException
import org.json.JSONObject

abstract class DynamicScreenOverlayFragment : OverlayFragment() {

    var formMode: FormMode? = null
    var header: TextView? = null
    open val formName: String = "form"
    /**
     * Subclasses override this with false to skip registering a result listener in onViewCreated.
     */
    open val listenForResults: Boolean = true

    /**
     * Holds the live form for this fragment; its content and invalid fields are what
     * onSaveInstanceState stores.
     */
    val formGenerator = FormGenerator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments become an empty bundle, so formMode is then null, which loadForm
        // treats like CREATE or EDIT.
        val args = arguments ?: bundleOf()
        formMode = if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(FORM_MODE, FormMode::class.java)
            } else {
                args.getSerializable(FORM_MODE) as? FormMode
            }
        } else {
            // Restore form mode from saved instance state
            if (savedInstanceState.containsKey(FORM_MODE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable(FORM_MODE, FormMode::class.java)
                } else {
                    savedInstanceState.getSerializable(FORM_MODE) as? FormMode
                }
            } else {
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The runtime class name gives each subclass its own key; the generator and the listener
        // share it, and results are routed by their fieldPosition Int, which Bundle.getInt reads
        // as 0 when absent.
        val resultsKey = this::class.java.simpleName
        formGenerator.setResultsKey(resultsKey)
        if (listenForResults) {
            FragmentNavigator.instance.listenForResult(resultsKey, this) { _, result ->
                val fieldPosition = result.getInt("fieldPosition")
                formGenerator.onResult(fieldPosition, result)
            }
        }
        // The block waits until the fragment is resumed. The form must be built before saved
        // values and errors can be applied to its widgets, and onPreFormLoad runs first so a
        // subclass can prepare the data its list hooks return.
        lifecycleScope.launchWhenResumed {
            onPreFormLoad()
            loadForm(savedInstanceState)
            savedInstanceState?.let { restoredInstanceState ->
                val content = restoredInstanceState.getString(FORM_CONTENT)
                if (!StringUtil.isNullOrEmpty(content)) {
                    formGenerator.populateForm(content)
                }
                val error = restoredInstanceState.getString(FORM_ERROR)
                if (!StringUtil.isNullOrEmpty(error)) {
                    // A saved error string that is not valid JSON is ignored, leaving the restored
                    // form without highlighted errors.
                    try {
                        val errorJson = error?.let { JSONObject(it) }
                        formGenerator.showInvalidFields(errorJson)
                    } catch (ignored: JSONException) {
                    }
                }
            }
        }
    }

    override fun loadUI(container: ViewGroup, root: View) {
        layoutInflater.inflate(R.layout.activity_dynamic_overlay, container, true)
    }

    open suspend fun onPreFormLoad() {
    }

    open fun loadForm(savedInstanceState: Bundle?) {
        val view = requireView()
        val formLayout = view.findViewById<LinearLayout>(R.id.activity_dynamic_overlay_content)
        // Clearing first means a repeat call rebuilds the form instead of adding a second copy.
        formLayout.removeAllViews()
        header = AppCompatTextView(requireContext())
        header!!.text = " "
        val defaults = loadDefaultValues()
        when (formMode) {
            // VIEW builds a read-only form that takes no form name, validations, clients,
            // participants or mode.
            FormMode.VIEW ->
                formGenerator.generateReadOnlyForm(
                    listFields(),
                    defaults,
                    formLayout,
                    requireContext(),
                    header,
                )
            null, FormMode.CREATE, FormMode.EDIT ->
                formGenerator.generateForm(
                    formName,
                    listFields(),
                    defaults,
                    formLayout,
                    requireContext(),
                    header,
                    listValidations(),
                    listClients(),
                    listParticipants(),
                    formMode,
                )
        }
    }

    open fun listFields(): List<FormField> {
        return emptyList()
    }

    open fun listValidations(): List<Validation> {
        return emptyList()
    }

    open fun loadDefaultValues(): HashMap<String, String> = hashMapOf()

    open fun listClients(): List<Client> {
        // a client search widget keeps its picked clients in this list (FormClientSearch.setValue)
        return mutableListOf()
    }

    open fun listParticipants(): List<Participant> {
        return emptyList()
    }

    /**
     * Generates [FormField] object for the field.
     */
    protected fun getFormField(
        fieldID: String?,
        fieldType: String?,
        codeTable: String?,
        label: String?,
        validations: List<Validation>?,
    ): FormField {
        val builder: FormField.Builder = FormField.builder()
        builder.withFieldID(fieldID)
        builder.withFieldType(fieldType)
        builder.withLabel(label)
        builder.withActive(true)
        builder.withCreateScreenInd(true)
        builder.withEditScreenInd(true)
        // Every field made here is active, shown on both create and edit screens, and mandatory; a
        // null or empty codeTable leaves the code table unset.
        builder.withMandatory(true)
        if (!StringUtil.isNullOrEmpty(codeTable)) {
            builder.withCodeTableName(codeTable)
        }
        if (validations != null) {
            builder.withValidations(validations)
        }
        return builder.build()
    }

    /**
     * Generates form label for required and optional fields.
     * @param label, Form label
     * @param mandatoryField, Flag indicated whether form field is required or not
     * @return, Form label text
     */
    fun getLabel(label: String, mandatoryField: Boolean): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val asterisk = if (mandatoryField) "*" else ""
        builder.append(
            getString(
                R.string.question_mandatory_label,
                label,
                asterisk,
            ),
        )
        val labelAsString = builder.toString()
        // For an optional field the asterisk is empty, so indexOf returns 0 and endIndex is 0;
        // both spans are then zero-length and no text is styled.
        val startIndex = labelAsString.indexOf(asterisk)
        val endIndex = startIndex + asterisk.length
        // Apply superscript
        builder.setSpan(SuperscriptSpanAdjuster(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Making the asterisk red
        builder.setSpan(ForegroundColorSpan(Color.RED), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The form mode is returned with this bundle
        outState.putString(FORM_CONTENT, formGenerator.onSaveInstanceState().toString())
        outState.putString(FORM_ERROR, formGenerator.invalidFields.toString())
        // onCreate reads this copy instead of the arguments whenever saved state exists; if the
        // key were absent there, the mode would become null.
        outState.putSerializable(FORM_MODE, formMode)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val FORM_MODE = "formMode"
        const val FORM_CONTENT = "formContent"
        const val FORM_ERROR = "formError"

        /**
         * Puts the mode into an arguments bundle under FORM_MODE, where onCreate reads it on first
         * creation.
         */
        fun addFormMode(
            bundle: Bundle,
            formMode: FormMode?,
        ) {
            bundle.putSerializable(FORM_MODE, formMode)
        }
    }
}
