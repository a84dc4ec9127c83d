package com.lanbedex.citizenframeworklib.requiredocuments

import android.graphics.drawable.Drawable

/**
 * A list item representing a required document.
 *
 * @property internalID the ID for this required document.
 * @property icon the leading icon of the document.
 * @property title the title string of this required document.
 * @property subtitle the subtitle string of this required document.
 * @property body the body string of this required document.
 * @property documentsRequired indicates whether or not documents are required.
 * @property documentTypes the internal string identifiers of each document type matching this Required Document.
 */
data class RequiredDocumentListItem(
        val internalID: Long,
        val icon: Drawable?,
        val title: String,
        val subtitle: String,
        val body: String,
        val documentsRequired: Boolean,
        val documentTypes: List<String>
) : RequiredDocumentListItemInterface
