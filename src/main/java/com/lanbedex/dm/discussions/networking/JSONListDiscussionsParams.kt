/*
 * Request for listing discussions; dateTime defaults to null, so it can be built without
 * arguments.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONListDiscussionsParams(
   val dateTime: String? = null
): JSONBaseRequest()
