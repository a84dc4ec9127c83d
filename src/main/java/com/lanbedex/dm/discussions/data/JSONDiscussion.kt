/*
 * Holds one discussion's status, subject, creation, closing and latest-post fields, plus lists of
 * clients and participants. closedDateTime and closedBy may be absent and default to null.
 * toDBDiscussion copies it into a database entity.
 */
package com.lanbedex.dm.discussions.data

data class JSONDiscussion(
    val discussionID: String,
    val status: String,
    val subject: String,
    val closedDateTime: String? = null,
    val closedBy: String? = null,
    val createdDateTime: String,
    val createdBy: String,
    val lastPostUsername: String,
    val lastPostDateTime: String,
    val lastPostMessage: String,
    val lastPostType: String,
    val clients: List<DiscussionPerson>,
    val participants: List<DiscussionPerson>
)
