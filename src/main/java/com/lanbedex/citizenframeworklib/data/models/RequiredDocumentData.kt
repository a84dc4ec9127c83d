/*
 * Holds one required document, filled either by Gson from server JSON or from a stored
 * RequiredDocument row through setDetailsFromDBObject, and written back to a row through
 * assignDetailsToDBObject. The display helpers turn stored codes into text for a list item.
 * Category gives the title and status gives the subtitle, each looked up in CodeLookupCollection.
 * The body text joins the due date, client details, case or application or form type, notes and
 * custom text. getIcon tints a fixed drawable with iconColour when that string parses as a colour.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument
import com.lanbedex.dm.core.resources.DrawableUtil
import com.lanbedex.dm.core.text.TextFormatter
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.gson.annotations.SerializedName

class RequiredDocumentData: BaseDMData<RequiredDocument>() {

    var internalID: Long? = null
    var requiredDocumentID: String? = null
    /**
     * Gson fills this from the JSON key "requiredDocumentCategory", so the property name and the
     * wire name differ.
     */
    @SerializedName("requiredDocumentCategory")
    var category: String? = null
    var dueDate: String? = null
    var caseType: String? = null
    var applicationType: String? = null
    var caseID: String? = null
    var caseReference: String? = null
    var clientID: String? = null
    var clientDateOfBirth: String? = null
    var clientName: String? = null
    var status: String? = null
    var documentsRequired: Boolean? = null
    var notes: String? = null
    /**
     * Gson maps this from "requiredDocumentTypes", but RequiredDocumentsLoader overwrites it
     * afterwards with its own comma-split parse of the same key.
     */
    @SerializedName("requiredDocumentTypes")
    var documentTypes: Array<String>? = null
    var requiredDocumentCategories: Array<String>? = null
    /**
     * Position within its group, set by the loader from the document's index in the group's JSON
     * array.
     */
    var order: Int = 0
    /**
     * Links the document to RequiredDocumentGroupData.groupID of the group it was parsed under.
     */
    var groupID: String? = null
    var iconColour: String? = null
    var listCustomBodyText: String? = null
    var formType: String? = null
    var requiredDocumentDetails: String? = null
    var customData: Array<String>? = null

    /**
     * Never returns null: an empty or null category, or a code with no lookup entry, gives an
     * empty string.
     */
    fun getTitle(): String {
        return if (category.isNullOrEmpty()) {
            ""
        } else {
            CodeLookupCollection.getInstance().get("DMRequiredDocumentCategory", category)?.value ?: ""
        }
    }

    /**
     * Same rule as getTitle, using the status code table, so a missing or unknown status gives an
     * empty subtitle.
     */
    fun getSubtitle(): String {
        return if (status.isNullOrEmpty()) {
            ""
        } else {
            CodeLookupCollection.getInstance().get("DMRequiredDocumentStatus", status)?.value ?: ""
        }
    }

    /**
     * listOfNotNull keeps the fixed order of the parts and drops any that are null. For example, a
     * document with only notes set passes a single element to combineLines.
     */
    fun getBodyText(context: Context): CharSequence {
        val data = listOfNotNull(
            getDisplayDueDate(context),
            getClientInfo(context),
            getCaseTypeInfo(context),
            notes?.let { TextFormatter.formatHTML(it) },
            listCustomBodyText?.let { TextFormatter.formatHTML(it) }
        )
        return StringUtil.combineLines(context, data.toTypedArray())
    }

    /**
     * Returns null when there is no due date; otherwise it parses the ISO string and wraps the
     * formatted date in the due-date resource string.
     */
    private fun getDisplayDueDate(context: Context): String? {
        dueDate?.let {
            val returnString = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(it))
            return context.getString(R.string.required_documents_due_date, returnString)
        }
        return null
    }

    /**
     * Without a name there is nothing to show. With a name but no birth date, the name alone is
     * returned. Only when both are set is the age computed and formatted with the name.
     */
    private fun getClientInfo(context: Context): String? {
        if (clientName.isNullOrEmpty()) {
            return null
        }
        if (clientDateOfBirth.isNullOrEmpty()) {
            return clientName
        }

        val age = DateUtil.calculateAge(DateUtil.parseISODateString(clientDateOfBirth))
        return context.getString(R.string.required_documents_client, clientName, age)
    }

    /**
     * Precedence is caseType, then applicationType, then formType, each paired with its own lookup
     * table. For example, an empty caseType and an applicationType of "X" looks up "X" in
     * DMApplicationType.
     */
    private fun getCaseTypeInfo(context: Context): String? {
        var returnCaseTypeString: String? = null
        val (caseTypeValue, codeLookupKey) = when {
            caseType.isNullOrEmpty().not() -> Pair(caseType, "DMCaseType")
            applicationType.isNullOrEmpty().not() -> Pair(applicationType, "DMApplicationType")
            formType.isNullOrEmpty().not() -> Pair(formType, "DMFormType")
            else -> Pair(null, null)
        }

        if (caseTypeValue.isNullOrEmpty().not() && codeLookupKey.isNullOrEmpty().not()) {
            CodeLookupCollection.getInstance().get(codeLookupKey, caseTypeValue)?.value?.let {
                returnCaseTypeString = it
            }
        }

        // With both a reference and type text the combined resource string is used; a reference
        // alone is returned as is; otherwise the type text, which may be null.
        return when {
            caseReference.isNullOrEmpty().not() && returnCaseTypeString.isNullOrEmpty().not() -> {
                context.getString(R.string.required_documents_case_type, caseReference, returnCaseTypeString)
            }
            caseReference.isNullOrEmpty().not() -> {
                caseReference
            }
            else -> {
                returnCaseTypeString
            }
        }
    }

    fun getIcon(context: Context): Drawable? {
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_required_document)
        var colourIcon = iconDrawable?.mutate()
        iconColour?.let {
            try {
                // Keeps the untinted mutated icon when applyColourFilter returns null. A colour
                // string that Color.parseColor rejects lands in the catch and leaves the icon
                // untinted.
                colourIcon = DrawableUtil.applyColourFilter(colourIcon, Color.parseColor(it)) ?: colourIcon
            } catch (iae: IllegalArgumentException) {
                // ignore
            }
        }
        return colourIcon
    }

    /**
     * Copies every field, including internalID, so the model can be matched back to its row.
     */
    override fun setDetailsFromDBObject(requiredDocument: RequiredDocument) {
        internalID = requiredDocument.internalID
        requiredDocumentID = requiredDocument.requiredDocumentID
        category = requiredDocument.category
        dueDate = requiredDocument.dueDate
        caseType = requiredDocument.caseType
        applicationType = requiredDocument.applicationType
        caseID = requiredDocument.caseID
        caseReference = requiredDocument.caseReference
        clientID = requiredDocument.clientID
        clientDateOfBirth = requiredDocument.clientDateOfBirth
        clientName = requiredDocument.clientName
        status = requiredDocument.status
        documentsRequired = requiredDocument.documentsRequired
        notes = requiredDocument.notes
        documentTypes = requiredDocument.documentTypes
        requiredDocumentCategories = requiredDocument.requiredDocumentCategories
        order = requiredDocument.order
        groupID = requiredDocument.groupID
        iconColour = requiredDocument.iconColour 
        listCustomBodyText = requiredDocument.listCustomBodyText
        formType = requiredDocument.formType
        requiredDocumentDetails = requiredDocument.requiredDocumentDetails
        customData = requiredDocument.customData
    }

    /**
     * internalID is not written, so the row keeps its own ID. documentsRequired and groupID are
     * only set when non-null, so a null here keeps the row's current value. Every other field is
     * overwritten, nulls included.
     */
    override fun assignDetailsToDBObject(requiredDocument: RequiredDocument) {

        requiredDocument.requiredDocumentID = requiredDocumentID
        requiredDocument.category = category
        requiredDocument.dueDate = dueDate
        requiredDocument.caseType = caseType
        requiredDocument.applicationType = applicationType
        requiredDocument.caseID = caseID
        requiredDocument.caseReference = caseReference
        requiredDocument.clientID = clientID
        requiredDocument.clientDateOfBirth = clientDateOfBirth
        requiredDocument.clientName = clientName
        requiredDocument.status = status
        documentsRequired?.let {
            requiredDocument.documentsRequired = it
        }
        requiredDocument.notes = notes
        requiredDocument.documentTypes = documentTypes
        requiredDocument.requiredDocumentCategories = requiredDocumentCategories
        requiredDocument.order = order
        groupID?.let {
            requiredDocument.groupID = it
        }
        requiredDocument.iconColour = iconColour
        requiredDocument.listCustomBodyText = listCustomBodyText
        requiredDocument.formType = formType
        requiredDocument.requiredDocumentDetails = requiredDocumentDetails
        requiredDocument.customData = customData
    }
}
