/*
 * Maps one row of the "notes" table to a Java object for ORMLite, which reads and writes the
 * annotated fields directly; the getters and setters are used by application code. The database
 * assigns internalID on insert. noteID and author must be set, and draftNote is always stored as a
 * value, while the other text columns may be null. Attachment IDs are kept as one serialized array
 * column, and the getter replaces a missing array with an empty one so callers can loop over it
 * without a null check.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * An object representation of a note to be stored in the local database.
 */
@DatabaseTable(tableName = "notes")
public class Note {
    /**
     * The column is named internalID although the field is internalNoteID; ORMLite fills it after
     * a create, so it stays 0 on a note that has never been inserted.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private int internalNoteID;

    /**
     * Not-null column; NoteDao.readAtMostOneByNoteID queries on this exact column name, so
     * renaming it here would break that lookup.
     */
    @DatabaseField(columnName = "noteID", canBeNull = false)
    private String noteID;

    @DatabaseField(columnName = "author", canBeNull = false)
    private String author;

    /**
     * A primitive, so a note that never had setDraftNote called is stored as false rather than
     * null.
     */
    @DatabaseField(columnName = "draftNote", canBeNull = false)
    private boolean draftNote;

    @DatabaseField(columnName = "clients")
    private String clients;

    @DatabaseField(columnName = "noteType")
    private String noteType;

    @DatabaseField(columnName = "narrative")
    private String narrative;

    @DatabaseField(columnName = "subject")
    private String subject;

    @DatabaseField(columnName = "relatedPeople")
    private String relatedPeople;

    @DatabaseField(columnName = "createdDateTime")
    private String createdDateTime;

    @DatabaseField(columnName = "listCustomBodyText")
    private String listCustomBodyText;

    /**
     * Stored separately from attachmentIDs; nothing in this class keeps the count equal to the
     * array length.
     */
    @DatabaseField(columnName = "numberOfAttachments")
    private int numberOfAttachments;

    @DatabaseField(columnName = "customData")
    private String customData;

    /**
     * Saved as serialized Java bytes in one column, so individual IDs cannot be matched in SQL.
     */
    @DatabaseField(columnName = "attachmentIDs", dataType = DataType.SERIALIZABLE)
    private String[] attachmentIDs;

    public String getNoteID() {
        return noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isDraftNote() {
        return draftNote;
    }

    public void setDraftNote(boolean draftNote) {
        this.draftNote = draftNote;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRelatedPeople() {
        return relatedPeople;
    }

    public void setRelatedPeople(String relatedPeople) {
        this.relatedPeople = relatedPeople;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public int getInternalNoteID() {
        return internalNoteID;
    }

    public int getNumberOfAttachments() {
        return numberOfAttachments;
    }

    public void setNumberOfAttachments(int numberOfAttachments) {
        this.numberOfAttachments = numberOfAttachments;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * When no IDs are stored, each call returns a new empty array, so a note loaded with a null
     * column gives length 0 instead of null.
     */
    public String[] getAttachmentIDs() {
        return Objects.requireNonNullElseGet(this.attachmentIDs, () -> new String[0]);
    }

    public void setAttachmentIDs(String[] attachmentIDs) {
        this.attachmentIDs = attachmentIDs;
    }
}
