/*
 * Request payload pairing a form definition reference with that form's data as a string.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

data class JSONListRequiredDocumentsForForm(
        val formDefinitionReference: String,
        val formData: String
) : JSONSelfServiceRequest()
