/*
 * Holds one discussion post parsed from JSON: its message, sender, send time, who has seen it, and
 * optional binaries.
 */
package com.lanbedex.dm.discussions.data

data class JSONDiscussionPost(
        val discussionPostID: String,
        val discussionID: String,
        val message: String,
        val sentBy: String,
        val sentDateTime: String,
        val seenByParticipants: List<SeenByParticipant>,
        val binaries: List<JSONDiscussionBinary>?
)
