/*
 * Groups a JSONDiscussion and a JSONDiscussionPost that arrive together in one response.
 */
package com.lanbedex.dm.discussions.data

data class JSONCreateDiscussionResponse(
    val discussion: JSONDiscussion,
    val discussionPost: JSONDiscussionPost
)
