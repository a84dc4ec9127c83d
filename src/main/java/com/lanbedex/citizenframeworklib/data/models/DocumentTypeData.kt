package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.DocumentType
import com.lanbedex.citizenframeworklib.uploads.UploadDocument
import com.google.gson.Gson

/**
 * A type of document the user can upload, read from JSON by Gson and copied to and from a
 * DocumentType database row. The case types list the cases it may be uploaded for; none means any.
 * The row keeps the help text as its description and the rest of the type as JSON in its data.
 */
class DocumentTypeData : UploadDocument {
    var code: String = ""
    var name: String = ""
    override var helpText: String? = null
    var successText: String? = null
    var caseTypes: Array<String>? = null

    override val identifier: String
        get() = code

    override val displayName: String
        get() = name

    constructor(documentType: DocumentType) {
        code = documentType.code
        name = documentType.name
        helpText = documentType.description
        val stored = Gson().fromJson(documentType.data, StoredDetails::class.java)
        successText = stored?.successText
        caseTypes = stored?.caseTypes
    }

    /**
     * Writes this type into a new database row.
     */
    fun assignToDatabaseObject(documentType: DocumentType) {
        documentType.code = code
        documentType.name = name
        documentType.description = helpText
        documentType.data = Gson().toJson(StoredDetails(successText, caseTypes))
    }

    private class StoredDetails(val successText: String?, val caseTypes: Array<String>?)
}
