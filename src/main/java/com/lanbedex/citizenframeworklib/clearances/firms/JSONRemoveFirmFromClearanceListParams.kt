/*
 * Request naming a firm and the clearance list to remove it from.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONRemoveFirmFromClearanceListParams(val firmID : String, val clearanceListID : String) :
  JSONBaseRequest()
