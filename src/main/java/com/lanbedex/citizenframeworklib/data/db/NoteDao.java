package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class NoteDao extends BaseDMDao<Note> {
    /**
     * Stays null until init runs, and getInstance returns it as is.
     */
    private static NoteDao instance;

    NoteDao(Dao<Note, Long> dao) throws SQLException {
        super(dao);
    }

    public static NoteDao getInstance() {
        return instance;
    }

    static void init(Dao<Note, Long> dao) throws SQLException {
        instance = new NoteDao(dao);
    }

    /**
     * Reads a single note by its ID.
     *
     * @param noteHeaderID the ID of the note to read
     * @return the note.
     * @throws SQLException if there are problems accessing the database.
     */
    public Note readAtMostOneByNoteID(String noteHeaderID) throws SQLException {
        // Matches on the noteID column name used in Note. The second argument only describes the
        // query.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("noteID", noteHeaderID), "noteID = " + noteHeaderID);
    }
}
