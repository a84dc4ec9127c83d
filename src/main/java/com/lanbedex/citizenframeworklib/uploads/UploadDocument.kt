package com.lanbedex.citizenframeworklib.uploads

/**
 * Something the user can choose to upload a document for, such as a document category.
 */
interface UploadDocument {
    val identifier: String
    val displayName: String
    val helpText: String?
}
