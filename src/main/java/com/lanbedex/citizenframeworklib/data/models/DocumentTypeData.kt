package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.DocumentType
import com.lanbedex.citizenframeworklib.uploads.UploadDocument

/**
 * A type of document the user can upload, read from JSON by Gson and copied to and from a
 * DocumentType database row. The case types list the cases it may be uploaded for; none means any.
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
        helpText = documentType.helpText
        successText = documentType.successText
        caseTypes = documentType.caseTypes
    }

    /**
     * Writes this type into a new database row.
     */
    fun assignToDatabaseObject(documentType: DocumentType) {
        documentType.code = code
        documentType.name = name
        documentType.helpText = helpText
        documentType.successText = successText
        documentType.caseTypes = caseTypes
    }
}
