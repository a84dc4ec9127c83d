/*
 * Request body for submitting feedback, carrying its fields as a string-to-string map.
 */
package com.lanbedex.citizenframeworklib.help

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONSubmitFeedbackParams(
    val data: Map<String,String>
) : JSONBaseRequest()
