/*
 * Request payload carrying only a profile item type, built on JSONBaseRequest.
 */
package com.lanbedex.citizenframeworklib.profileV2

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONGetProfileV2ItemParams(
    val profileItemType: String
) : JSONBaseRequest()
