/*
 * Mutable request payload with a profile data ID, an item type and form data held as one string.
 */
package com.lanbedex.citizenframeworklib.profileV2

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONUpsertProfileV2ItemParams(
    var profileDataID: String,
    var profileItemType: String,
    var formData: String
) : JSONBaseRequest()
