/*
 * Holds the discussion posts table name and its column names as compile-time constants.
 */
package com.lanbedex.dm.framework.db.tables

object DiscussionPostTable {
    const val TABLE_NAME = "discussionPosts"

    const val COLUMN_DISCUSSION_POST_ID = "discussionPostID"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_SENT_DATE_TIME = "sentDateTime"
    const val COLUMN_MESSAGE = "message"
    /**
     * Uses the same column name, discussionID, as DiscussionTable.COLUMN_DISCUSSION_ID.
     */
    const val COLUMN_DISCUSSION_ID = "discussionID"
    const val COLUMN_SENT_BY = "sentBy"
    const val COLUMN_SEEN_BY_PARTICIPANTS = "seenByParticipants"
    const val COLUMN_BINARIES = "binaries"
}
