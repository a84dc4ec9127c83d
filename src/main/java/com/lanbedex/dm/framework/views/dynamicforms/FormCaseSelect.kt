/*
 * Backs a picker form field whose value is a JSON object naming a case or investigation by id and
 * type. Tapping the field opens a case selection fragment as an overlay. The chosen id and type
 * come back through onActivityResult, which builds the JSON and passes it to setValue. setValue
 * reads the entity from the matching DAO so its reference can be shown as the field text, and
 * getValue returns the stored JSON string.
 */
package com.lanbedex.dm.framework.views.dynamicforms

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder

import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.db.InvestigationDao
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.selectablecases.SelectableCase
import com.lanbedex.dm.framework.ui.fragments.CaseSelectFragment

import org.json.JSONObject

/**
 * Associated type : String
 * Associated attribute : Value should be in json format { "id": 111, "type": "investigation/case" }
 */
class FormCaseSelect(context: Context, type: String, hint: String?, label: SpannableStringBuilder, private val rawLabel: String, mandatoryField: Boolean, position: Int, resultsKey: String) : FormPicker(context, type, hint, label, mandatoryField, position, resultsKey) {
    /**
     * Holds the parsed selection. Null means nothing is selected, and getValue then yields an
     * empty string.
     */
    private var jsonObject: JSONObject? = null

    /**
     * A blank value clears the stored selection and the shown text; a non-blank value must be JSON with "type" and a
     * numeric "id", otherwise parsing throws.
     */
    override fun setValue(value: String?) {
        if (value != null && value.isNotBlank()) {
            val jsonValue = JSONObject(value)
            val entityType = jsonValue.getString("type")
            val objectId = jsonValue.getLong("id")

            // Any type other than "case" is read as an investigation, so both {"id": 7, "type":
            // "investigation"} and an unknown type go to InvestigationDao. A missing row makes the
            // !! throw.
            val entity: SelectableCase = when (entityType) {
                "case" -> {
                    CaseDao.getInstance().read(objectId)!!
                }
                else -> {
                    InvestigationDao.getInstance().read(objectId)!!
                }
            }

            // Assigned only after the lookup succeeds, so a throwing read leaves the previous
            // selection in place.
            jsonObject = jsonValue
            setEditTextValue(entity.reference)
        } else {
            jsonObject = null
            setEditTextValue("")
        }
    }

    override fun getValue(): String? {
        return jsonObject?.toString() ?: ""
    }

    override fun showPickerDialog() {
        // selectedItemID is passed as null, so the picker opens without the current value
        // preselected.
        val fragment = CaseSelectFragment.newInstance(screenTitle = rawLabel, selectedItemID = null, fieldPosition = position, requestKey = resultsKey)
        val navigationEvent = NavigationEvent(fragment)
        FragmentNavigator.getInstance().showOverlay(navigationEvent)
    }

    /**
     * This is valid even for a mandatory field with nothing selected. It only clears any error
     * that is shown.
     */
    override fun validateValue(callback: ErrorCallback?): Boolean {
        hideError()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intent != null) {
            // -1 marks an absent id. If either the id or the type is missing, the result is
            // ignored and the current value stays.
            val objectId = intent.getLongExtra("selectedItemID", -1)
            val objectType = intent.getStringExtra("selectedItemType")

            if (objectId != -1.toLong() && objectType != null) {
                var jsonInput = JSONObject()
                jsonInput.put("id", objectId)
                jsonInput.put("type", objectType)
                setValue(jsonInput.toString())
            }
        }
    }
}
