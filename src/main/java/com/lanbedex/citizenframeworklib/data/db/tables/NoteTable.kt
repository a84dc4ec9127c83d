/*
 * String constants that give the SQL name of the notes table and each of its columns, so code that
 * builds queries shares one spelling. Editing a value changes which name queries look for but does
 * not rename a column that already exists.
 */
package com.lanbedex.citizenframeworklib.data.db.tables

object NoteTable {
    const val TABLE_NAME = "notes"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_NOTE_ID = "noteID"
    const val COLUMN_NOTE_TYPE = "noteType"
    const val COLUMN_CREATED_DATE_TIME = "createdDateTime"
    const val COLUMN_SUBJECT = "subject"
    const val COLUMN_NARRATIVE = "narrative"
    const val COLUMN_RELATED_PEOPLE = "relatedPeople"
    const val COLUMN_NUMBER_OF_ATTACHMENTS = "numberOfAttachments"
    const val COLUMN_ATTACHMENT_IDS = "attachmentIDs"
    const val COLUMN_CUSTOM_DATA = "customData"
    const val COLUMN_AUTHOR = "author"
    const val COLUMN_LIST_CUSTOM_BODY_TEXT = "listCustomBodyText"
    const val COLUMN_CLIENTS = "clients"
    const val COLUMN_DRAFT_NOTE = "draftNote"
}
