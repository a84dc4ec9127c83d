package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the notes of a case or an emergency case, with their attachment headers.
 */
public final class NotesLoader {

    private NotesLoader() {
    }

    /**
     * A null list does nothing. A note stored under its server ID gets the sent values; a new one
     * is added to the relatable. The attachments of each note are stored against the note.
     */
    public static void insertNotes(Context context, BaseFileCacheUtil fileCacheUtil, List<JSONNote> jsonNotes,
                                   NoteRelatable relatable) throws SQLException {
        if (jsonNotes == null) {
            return;
        }
        NoteDao noteDao = NoteDao.getInstance();
        for (JSONNote jsonNote : jsonNotes) {
            Note note = noteDao.readAtMostOneBySORNoteID(jsonNote.getNoteID());
            boolean isNew = note == null;
            if (isNew) {
                note = new Note();
                note.setSORID(jsonNote.getNoteID());
                note.setNoteRelatable(relatable);
            }
            note.setSubject(jsonNote.getSubject());
            note.setText(jsonNote.getText());
            note.setCreatedDateTime(jsonNote.getCreatedDateTime());
            note.setCreatedByFullName(jsonNote.getCreatedByFullName());
            note.setDetailsLoaded(true);
            if (isNew) {
                noteDao.insert(note);
            } else {
                noteDao.update(note);
            }
            MediaFileLoader.insertMediaFiles(context, fileCacheUtil, note, jsonNote.getAttachmentHeaders());
        }
    }
}
