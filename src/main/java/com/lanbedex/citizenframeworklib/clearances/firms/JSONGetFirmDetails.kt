/*
 * Request body carrying the ID of the firm whose details are wanted.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONGetFirmDetails(val firmID : String) : JSONBaseRequest()
