package com.lanbedex.citizenframeworklib.applications

/**
 * @param fileName The original file name.
 * @param extension Extension (pdf, docx, etc) of the document.
 * @param fileTitle The title of the document.
 */
data class FormDocumentFile(val fileName: String, val extension: String, val fileTitle: String)
