/*
 * Immutable request: both values are fixed in the constructor and cannot change afterwards.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.NoteRelatable;

/**
 * Request for the attachment summaries of a note.
 */
public class JSONListAttachmentSummariesRequest extends JSONBaseRequest {

    private final String noteID;
    /**
     * Uses the note relatable type, so it names the kind of object the note belongs to rather than
     * the note itself.
     */
    private final NoteRelatable.RELATABLE_TYPE relatedType;

    public JSONListAttachmentSummariesRequest(String noteID, NoteRelatable.RELATABLE_TYPE relatedType) {
        this.noteID = noteID;
        this.relatedType = relatedType;
    }
}
