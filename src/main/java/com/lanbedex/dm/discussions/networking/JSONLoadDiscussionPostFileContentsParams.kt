/*
 * Names one file of a discussion post by post ID and binary ID, so its contents can be loaded.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONLoadDiscussionPostFileContentsParams(
   val discussionPostID: String,
   val binaryID: String
): JSONBaseRequest()
