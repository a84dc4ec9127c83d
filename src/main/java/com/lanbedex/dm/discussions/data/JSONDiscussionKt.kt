/*
 * Maps a JSONDiscussion onto a database Discussion entity. Scalar fields are copied across
 * directly. The clients and participants lists are first converted entry by entry with
 * toPersonInfo, then stored as Gson JSON strings.
 */
@file:JvmName("JSONDiscussionKt")

package com.lanbedex.dm.discussions.data

import com.lanbedex.dm.framework.db.Discussion
import com.google.gson.Gson

/**
* Convert a JSONDiscussion to a DB Discussion object
* @return a DB Discussion object
*/
fun JSONDiscussion.toDBDiscussion(): Discussion {

    val discussion = Discussion()
    val gson = Gson()

    discussion.discussionID = discussionID
    discussion.status = status
    discussion.subject = subject
    // Nullable fields pass null straight through to the entity.
    discussion.closedDateTime = closedDateTime
    discussion.closedBy = closedBy
    discussion.createdDateTime = createdDateTime
    discussion.createdBy = createdBy
    discussion.lastPostUsername = lastPostUsername
    discussion.lastPostDateTime = lastPostDateTime
    discussion.lastPostMessage = lastPostMessage
    discussion.lastPostType = lastPostType
    // An empty list serializes to the JSON text [] rather than null.
    discussion.clients = gson.toJson(clients.map { client -> client.toPersonInfo() })
    discussion.participants = gson.toJson(participants.map { participant -> participant.toPersonInfo() })
    return discussion
}
