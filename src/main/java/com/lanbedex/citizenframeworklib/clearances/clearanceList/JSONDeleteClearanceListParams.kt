/*
 * Request body naming the one clearance list that the delete request removes.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONDeleteClearanceListParams(
    val clearanceListID: String
) : JSONBaseRequest()
