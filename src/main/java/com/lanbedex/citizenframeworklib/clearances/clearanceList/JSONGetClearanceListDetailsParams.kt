/*
 * Request body that carries a single clearance list ID as a JSONBaseRequest.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONGetClearanceListDetailsParams(val clearanceListID: String) : JSONBaseRequest()
