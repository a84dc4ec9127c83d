/*
 * Keeps a single shared DAO for notes. init sets it and getInstance reads it, and it finds a note
 * by its server ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class NoteDao extends BaseDMDao<Note> {

    private static NoteDao instance;

    NoteDao(Dao<Note, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static NoteDao getInstance() {
        return instance;
    }

    public static void init(Dao<Note, Long> dao) throws SQLException {
        instance = new NoteDao(dao);
    }

    public Note readAtMostOneBySORNoteID(String sorNoteID) throws SQLException {
        // Exact match on the sorNoteID column; the second argument names the condition for
        // readAtMostOneCheck.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorNoteID", sorNoteID), "sorNoteID = " + sorNoteID);
    }
}
