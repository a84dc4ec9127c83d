/*
 * Maps one note row: subject, text, creation details and a link to the row it belongs to, kept as
 * that row's internal ID plus its type. setNoteRelatable writes the pair, and getNoteRelatable
 * turns it back into an object through NoteRelatableDao. As a MediaFileRelatable, the note can own
 * media files, and it is marked deleted rather than removed.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A note of a row such as a case; its attachments are media files.
 */
@DatabaseTable(tableName = "note")
public class Note extends LogicallyDeletable implements MediaFileRelatable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorNoteID;

    @DatabaseField
    private String subject;

    @DatabaseField
    private String text;

    @DatabaseField
    private String createdDateTime;

    @DatabaseField
    private String createdByFullName;

    @DatabaseField
    private boolean detailsLoaded;

    /**
     * Internal ID of the owning row, not its server ID; it only means something together with
     * relatedType, since rows of different tables can share an internal ID.
     */
    @DatabaseField
    private long relatedID;

    @DatabaseField
    private NoteRelatable.RELATABLE_TYPE relatedType;

    @Override
    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorNoteID;
    }

    public void setSORID(String sorNoteID) {
        this.sorNoteID = sorNoteID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.createdByFullName = createdByFullName;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public NoteRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(NoteRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public void setNoteRelatable(NoteRelatable relatable) {
        // The owner's ID is copied as it is at this moment, so an ID the owner gets later is not
        // picked up; a null relatable throws NullPointerException.
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getNoteRelatableType();
    }

    /**
     * The row the note belongs to.
     */
    public NoteRelatable getNoteRelatable() throws SQLException {
        // Nothing is cached here; each call asks NoteRelatableDao using the stored ID and type.
        return NoteRelatableDao.getInstance().getNoteRelatable(relatedID, relatedType);
    }

    @Override
    public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
        return MediaFileRelatable.RELATABLE_TYPE.NOTE;
    }

    @Override
    public String getReference() {
        // The subject serves as the note's reference text when it acts as a media file owner.
        return subject;
    }
}
