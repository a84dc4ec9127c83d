/*
 * Holds a note as received: all six fields have getters and no setters, so the values stay as
 * filled when the object is built.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * A note of a case or emergency case, with the headers of its attachments.
 */
public class JSONNote {

    private String noteID;
    private String subject;
    private String text;
    /**
     * A string, not a Date as in the document header, so any parsing is left to the caller.
     */
    private String createdDateTime;
    private String createdByFullName;
    /**
     * Null rather than empty when no attachment headers were filled, so callers check it before
     * iterating.
     */
    private List<JSONAttachmentHeader> attachmentHeaders;

    public String getNoteID() {
        return noteID;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public List<JSONAttachmentHeader> getAttachmentHeaders() {
        return attachmentHeaders;
    }
}
