/*
 * Requests one discussion's posts; discussionID is required, while dateTime may be null.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONListDiscussionPostsParams(
   val discussionID: String,
   val dateTime: String?
): JSONBaseRequest()
