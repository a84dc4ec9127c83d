/*
 * Request body pairing the raw screen reference with the form field values.
 */
package com.lanbedex.citizenframeworklib.dynamic.modal

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONInsertDynamicModalScreenDataParams(
    val reference: String,
    val data: Map<String, String>
) : JSONBaseRequest()
