/*
 * Request body for a firm search that carries the user's search text.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONSearchFirms(
        val searchText: String
) : JSONBaseRequest()
