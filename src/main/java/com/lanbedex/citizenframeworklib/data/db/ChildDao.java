/*
 * Keeps one process-wide ChildDao that init builds, and adds a bulk removal of all the children of
 * a case.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class ChildDao extends BaseDMDao<Child> {

    private static ChildDao instance;

    ChildDao(Dao<Child, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ChildDao getInstance() {
        return instance;
    }

    public static void init(Dao<Child, Long> dao) throws SQLException {
        instance = new ChildDao(dao);
    }

    /**
     * Removes every child of the case.
     */
    public void deleteForCase(String caseID) throws SQLException {
        DeleteBuilder<Child, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // One DELETE statement removes every row whose caseID column equals the argument. A case
        // with no children simply deletes nothing.
        deleteBuilder.where().eq("caseID", caseID);
        deleteBuilder.delete();
    }
}
