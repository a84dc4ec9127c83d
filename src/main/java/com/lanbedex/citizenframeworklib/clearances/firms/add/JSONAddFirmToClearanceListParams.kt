/*
 * Holds the firm and clearance list IDs sent in the add-firm request.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.add

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONAddFirmToClearanceListParams(val firmID: String, val clearanceListID: String) : JSONBaseRequest()
