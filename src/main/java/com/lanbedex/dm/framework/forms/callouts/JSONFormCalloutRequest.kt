/*
 * Request payload holding the form name and version, callout reference, its arguments, form data
 * and an optional related record.
 */
package com.lanbedex.dm.framework.forms.callouts

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONFormCalloutRequest(
    val relatedID: String?,
    val relatedType: String?,
    val formDefinitionName: String,
    val formDefinitionVersionNumber: Int,
    val calloutReference: String,
    val calloutArgs: List<String>,
    val formData: String
) : JSONBaseRequest()
