/*
 * Delete request carrying optional self-service form, application or report IDs, each null by
 * default.
 */
package com.lanbedex.citizenframeworklib.forms

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONDeleteFormRequest(
    val selfServiceFormID: String? = null,
    val applicationID: String? = null,
    val reportID: String? = null
) : JSONBaseRequest()
