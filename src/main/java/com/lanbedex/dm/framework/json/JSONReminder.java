package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;

/**
 * A reminder as the server sends it, naming the case or investigation it belongs to by server ID.
 */
public class JSONReminder {

    private String reminderID;
    private String title;
    private String description;
    private String dueDateTime;
    private boolean completed;
    private String relatedID;
    private ReminderRelatable.RELATABLE_TYPE relatedType;

    public String getSORReminderID() {
        return reminderID;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public ReminderRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    /**
     * Copies the reminder's values into the given row and ties it to the relatable; the row is not
     * saved here.
     */
    public Reminder assignReminderDetails(Reminder reminder, ReminderRelatable relatable) {
        reminder.setSORReminderID(reminderID);
        reminder.setTitle(title);
        reminder.setDescription(description);
        reminder.setDueDateTime(dueDateTime);
        reminder.setCompleted(completed);
        reminder.setRelatable(relatable);
        return reminder;
    }
}
