/*
 * Reads and removes stored form instances by SOR ID, by type and by user, through one process-wide
 * instance that init sets. The list methods return ORMLite query results directly, so an unknown
 * type or user gives an empty list. The bulk delete runs as a single statement over the matching
 * rows.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class CitizenFormInstanceDao extends BaseDMDao<CitizenFormInstance> {

    private static CitizenFormInstanceDao instance;

    CitizenFormInstanceDao(Dao<CitizenFormInstance, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CitizenFormInstanceDao getInstance() {
        return instance;
    }

    public static void init(Dao<CitizenFormInstance, Long> dao) throws SQLException {
        instance = new CitizenFormInstanceDao(dao);
    }

    /**
     * At most one row is expected. The matches and the text "column = id" are handed to
     * readAtMostOneCheck.
     */
    public CitizenFormInstance readAtMostOneBySORID(String sorCaseFormInstanceID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(CitizenFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID, sorCaseFormInstanceID),
                CitizenFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID + " = " + sorCaseFormInstanceID);
    }

    /**
     * The form instances of this type, of every user.
     */
    public List<CitizenFormInstance> listAll(String type) throws SQLException {
        // Nothing here filters by user, unlike listAllForUser.
        return getORMLiteDao().queryForEq(CitizenFormInstance.COLUMN_NAME_TYPE, type);
    }

    /**
     * The form instances of this type that the user keeps, newest first.
     */
    public List<CitizenFormInstance> listAllForUser(String username, String type) throws SQLException {
        // orderBy with false sorts the created-date column in descending order. Both conditions
        // must hold, so user A with type X returns only A's forms of type X.
        return getORMLiteDao().queryBuilder()
                .orderBy(CitizenFormInstance.COLUMN_NAME_CREATED_DATE_TIME, false)
                .where().eq(CitizenFormInstance.COLUMN_NAME_USERNAME, username)
                .and().eq(CitizenFormInstance.COLUMN_NAME_TYPE, type)
                .query();
    }

    /**
     * Removes the completed form instances of this type: those that can no longer be edited.
     */
    public void deleteCompleteForms(String type) throws SQLException {
        DeleteBuilder<CitizenFormInstance, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // The type condition and the editable-is-false condition are joined with and(). Editable
        // forms of this type, and every form of another type, are kept.
        deleteBuilder.where().eq(CitizenFormInstance.COLUMN_NAME_TYPE, type)
                .and().eq(CitizenFormInstance.COLUMN_NAME_EDITABLE, false);
        deleteBuilder.delete();
    }
}
