/*
 * Mutable request payload with a profile data ID, an item type and a map of string values keyed by
 * string.
 */
package com.lanbedex.citizenframeworklib.profileV2

import com.lanbedex.dm.framework.json.JSONBaseRequest

import java.util.HashMap

data class JSONUpdateProfileV2ItemParams(
    var profileDataID: String,
    var profileItemType: String,
    var data: HashMap<String, String>
) : JSONBaseRequest()
