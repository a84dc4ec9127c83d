/*
 * Maps one row of the reminder table: a title, a description, a due time as text, a completed flag
 * and the server's reminder ID. A reminder points at its owner through relatedID and relatedType
 * together. setRelatable fills both from a ReminderRelatable, and getRelatable looks the owner up
 * again through the ReminderRelatableDao singleton, which must be initialised first.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A reminder of a row (a case or an investigation).
 */
@DatabaseTable(tableName = "reminder")
public class Reminder {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorReminderID;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String dueDateTime;

    @DatabaseField
    private boolean completed;

    /**
     * The owner's internal ID. It means nothing without relatedType, because internal IDs of
     * different tables can be equal. It is zero until set.
     */
    @DatabaseField
    private long relatedID;

    /**
     * An enum column, which ORMLite stores under the constant's name by default.
     */
    @DatabaseField
    private ReminderRelatable.RELATABLE_TYPE relatedType;

    public long getInternalID() {
        return internalID;
    }

    public String getSORReminderID() {
        return sorReminderID;
    }

    public void setSORReminderID(String sorReminderID) {
        this.sorReminderID = sorReminderID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public ReminderRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(ReminderRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public void setRelatable(ReminderRelatable relatable) {
        // Both parts come from the same relatable, so the pair stays consistent; relatable must
        // not be null.
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getReminderRelatableType();
    }

    /**
     * The row the reminder belongs to.
     */
    public ReminderRelatable getRelatable() throws SQLException {
        // Uses the stored pair as it is, so a reminder that was never given an owner passes 0 and
        // a null type.
        return ReminderRelatableDao.getInstance().getReminderRelatable(relatedID, relatedType);
    }
}
