/*
 * Request body for creating a clearance list, sending its name and creation time as strings.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONCreateClearanceListParams(
    val name: String,
    val createdDateTime: String
)  : JSONBaseRequest()
