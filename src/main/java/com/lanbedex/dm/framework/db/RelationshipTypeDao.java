/*
 * Keeps one package-wide DAO for relationship types, finds one by reference and lists those
 * offered for creation. init must run before getInstance returns anything.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RelationshipTypeDao extends BaseDMDao<RelationshipType> {

    private static RelationshipTypeDao instance;

    RelationshipTypeDao(Dao<RelationshipType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static RelationshipTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<RelationshipType, Long> dao) throws SQLException {
        instance = new RelationshipTypeDao(dao);
    }

    public RelationshipType readByReference(String reference) throws SQLException {
        // Passes every row with this reference to readAtMostOneCheck, along with a label such as
        // reference = parent for that check.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("reference", reference), "reference = " + reference);
    }

    /**
     * The relationship types a user may create: those that are not read only, by name.
     */
    public List<RelationshipType> listRelationshipTypesForCreate() throws SQLException {
        // The sorting happens in the query, not in Java, so the order follows the database's
        // string comparison of names.
        return getORMLiteDao().queryBuilder().orderBy("name", true).where().eq("readOnly", false).query();
    }
}
