/*
 * Holds the discussion table name and its column names as compile-time constants, with last-post
 * columns stored next to creation and closing columns.
 */
package com.lanbedex.dm.framework.db.tables

object DiscussionTable {
    const val TABLE_NAME = "discussion"

    /**
     * Uses the same column name, internalID, as DiscussionPostTable.COLUMN_INTERNAL_ID.
     */
    const val COLUMN_INTERNAL_ID =
        "internalID"
    const val COLUMN_STATUS = "status"
    const val COLUMN_SUBJECT = "subject"
    const val COLUMN_LAST_POST_TYPE =  "lastPostType"
    const val COLUMN_LAST_POST_USERNAME = "lastPostUserName"
    const val COLUMN_LAST_POST_MESSAGE = "lastPostMessage"
    const val COLUMN_LAST_POST_DATE_TIME = "lastPostDateTime"
    const val COLUMN_CLIENTS = "clients"
    const val COLUMN_CASES = "cases"
    const val COLUMN_CREATED_DATE_TIME = "createdDateTime"
    const val COLUMN_CREATED_BY = "createdBy"
    const val COLUMN_CLOSED_DATE_TIME = "closedDateTime"
    const val COLUMN_CLOSED_BY = "closedBy"
    const val COLUMN_PARTICIPANTS = "participants"

    /**
     * Kept apart from COLUMN_INTERNAL_ID, because each names its own column of this table.
     */
    const val COLUMN_DISCUSSION_ID = "discussionID"
}
