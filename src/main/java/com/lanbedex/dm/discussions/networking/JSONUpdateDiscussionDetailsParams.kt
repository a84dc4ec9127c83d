/*
 * Request to change a discussion's subject, the only detail it carries.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONUpdateDiscussionDetailsParams(
   val discussionID: String,
   val subject: String
): JSONBaseRequest()
