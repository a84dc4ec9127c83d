package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.DocumentCategory
import com.lanbedex.citizenframeworklib.uploads.UploadDocument

class DocumentCategoryData : UploadDocument {
    override val identifier: String
    override val displayName: String
    override val helpText: String?
    val documentTypes: List<String>
    val requiredDocumentsOnly: Boolean

    constructor(
        identifier: String,
        label: String,
        helpText: String?,
        documentTypes: List<String>,
        requiredDocumentsOnly: Boolean
    ) {
        this.identifier = identifier
        displayName = label
        this.helpText = helpText
        this.documentTypes = documentTypes
        this.requiredDocumentsOnly = requiredDocumentsOnly
    }

    /**
     * toList copies the document types into a new list, so later changes to the source array do
     * not reach this object.
     */
    constructor(documentCategory: DocumentCategory) {
        identifier = documentCategory.getIdentifier()
        displayName = documentCategory.getLabel()
        helpText = documentCategory.getHelpText()
        documentTypes = documentCategory.getDocumentTypes().toList()
        requiredDocumentsOnly = documentCategory.isRequiredDocumentsOnly()
    }

    val label: String
        get() = displayName

    /**
     * Each call returns a new DocumentCategory, and documentTypes is copied back into a fresh
     * array.
     */
    fun toDocumentCategory(): DocumentCategory {
        val documentCategory = DocumentCategory()
        documentCategory.setIdentifier(identifier)
        documentCategory.setLabel(label)
        documentCategory.setHelpText(helpText)
        documentCategory.setDocumentTypes(documentTypes.toTypedArray())
        documentCategory.setRequiredDocumentsOnly(requiredDocumentsOnly)
        return documentCategory
    }
}
