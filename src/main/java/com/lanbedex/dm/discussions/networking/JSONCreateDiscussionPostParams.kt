/*
 * Carries a new post's message and creation time for the discussion named by discussionID.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONCreateDiscussionPostParams(
   val discussionID: String,
   val createdDateTime: String,
   val message: String
): JSONBaseRequest()
