/*
 * JSON request holding only a case ID, on top of JSONBaseRequest.
 */
package com.lanbedex.citizenframeworklib.cases.documents

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONCaseDocumentsRequest (
        val caseID: String
) : JSONBaseRequest()
