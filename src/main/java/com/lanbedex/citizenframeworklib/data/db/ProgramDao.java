/*
 * Shared data access for Program rows, set up once by init. Both of its lookups filter on
 * relatedType together with an ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ProgramDao extends BaseDMDao<Program> {

    private static ProgramDao instance;

    ProgramDao(Dao<Program, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ProgramDao getInstance() {
        return instance;
    }

    public static void init(Dao<Program, Long> dao) throws SQLException {
        instance = new ProgramDao(dao);
    }

    /**
     * Matches sorID and relatedType together, then hands the list to readAtMostOneCheck with a
     * text naming both, for example sorID = P1, relatedType = CASE.
     */
    public Program readAtMostOneByProgramID(String programID, String relatedType) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq("sorID", programID).and().eq("relatedType", relatedType).query(),
                "sorID = " + programID + ", relatedType = " + relatedType);
    }

    /**
     * The programs of one application or case, lowest order first.
     */
    public List<Program> listByRelatedID(String relatedID, String relatedType) throws SQLException {
        // Sorts ascending on order, so a program with order 1 comes before one with order 2; the
        // list is empty when nothing matches.
        return getORMLiteDao().queryBuilder().orderBy("order", true).where()
                .eq("relatedID", relatedID).and().eq("relatedType", relatedType).query();
    }
}
