/*
 * Holds the header fields of an upload request as mutable properties on top of JSONBaseRequest.
 * Every field starts as null except totalImages, which starts at 0.
 */
package com.lanbedex.citizenframeworklib.uploads

import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID
import com.lanbedex.dm.framework.json.JSONBaseRequest
import java.util.HashMap

class JSONUploadHeaderRequest : JSONBaseRequest() {

    var caseType: String? = null
    var relatedCaseType: String? = null
    var clientID: String? = null
    var clientName: String? = null
    var dateOfBirth: String? = null
    var relatedCaseID: String? = null
    var requiredDocumentCategory: String? = null
    var requiredDocumentID: String? = null
    var requiredDocumentDetails: String? = null

    var documentType: String? = null
    var reportID: String? = null
    var reportType: String? = null
    var reference: String? = null
    var totalImages = 0

    /**
     * Extra string key-value pairs; null unless a caller sets them.
     */
    var customData: HashMap<String, String>? = null

    var clients: List<JSONClientAndCaseID>? = null
}
