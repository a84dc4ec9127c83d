/*
 * Names the DocumentCategories table and its six columns as compile-time string constants.
 */
package com.lanbedex.citizenframeworklib.data.db

object DocumentCategoryTable {
    const val TABLE_NAME = "DocumentCategories"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_IDENTIFIER = "identifier"
    const val COLUMN_LABEL = "label"
    const val COLUMN_DOCUMENT_TYPES = "documentTypes"
    const val COLUMN_HELP_TEXT = "helpText"
    const val COLUMN_REQUIRED_DOCUMENTS_ONLY = "requiredDocumentsOnly"
}
