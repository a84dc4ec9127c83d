/*
 * Request body carrying a set of firm IDs plus string custom data.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONGetClearanceLetterParams(
    val firmIDs: Set<String>,
    val customData: Map<String, String>
) : JSONBaseRequest() {

}
