/*
 * Shared data access for SubmittedForm rows, set up by init. It reads one form by its submitted ID
 * and lists or deletes forms by type, using the column names SubmittedForm declares.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class SubmittedFormDao extends BaseDMDao<SubmittedForm> {

    private static SubmittedFormDao instance;

    SubmittedFormDao(Dao<SubmittedForm, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static SubmittedFormDao getInstance() {
        return instance;
    }

    public static void init(Dao<SubmittedForm, Long> dao) throws SQLException {
        instance = new SubmittedFormDao(dao);
    }

    /**
     * Matches the submitted ID column exactly, then passes the list to readAtMostOneCheck with a
     * text made of the column name, " = " and the ID.
     */
    public SubmittedForm readAtMostOneBySORID(String submittedID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(SubmittedForm.COLUMN_NAME_SUBMITTED_ID, submittedID),
                SubmittedForm.COLUMN_NAME_SUBMITTED_ID + " = " + submittedID);
    }

    public List<SubmittedForm> listAllForType(String type) throws SQLException {
        return getORMLiteDao().queryForEq(SubmittedForm.COLUMN_NAME_TYPE, type);
    }

    /**
     * Removes every submitted form of the type.
     */
    public void deleteForType(String type) throws SQLException {
        DeleteBuilder<SubmittedForm, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // The where clause must be set before delete, because a DeleteBuilder with no where
        // removes every row of the table.
        deleteBuilder.where().eq(SubmittedForm.COLUMN_NAME_TYPE, type);
        deleteBuilder.delete();
    }
}
