/*
 * Parameters that closeDiscussion sends. closedDateTime is optional and may be null.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONCloseDiscussionParams(
    val discussionID: String,
    val closedDateTime: String?
): JSONBaseRequest()
