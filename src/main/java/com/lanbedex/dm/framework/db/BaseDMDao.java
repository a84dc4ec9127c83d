/*
 * Wraps an ORMLite DAO with a Long primary key and adds checked reads, strict single-row update
 * and delete, and logical deletion. Lookups by ID go through readAtMostOne, and read turns a
 * missing row into an exception. Lists from custom queries can be narrowed with
 * readExactlyOneCheck or readAtMostOneCheck. delete marks LogicallyDeletable rows as deleted
 * through update and physically removes any other object. Three SingleLiveEvent channels are
 * exposed for added, updated and deleted objects.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class BaseDMDao<DB_VALUE_OBJECT> implements DMDao<DB_VALUE_OBJECT> {

    private final Dao<DB_VALUE_OBJECT, Long> ormLiteDao;

    private final SingleLiveEvent<DB_VALUE_OBJECT> dbObjectAdded = new SingleLiveEvent<>();
    private final SingleLiveEvent<DB_VALUE_OBJECT> dbObjectUpdated = new SingleLiveEvent<>();
    private final SingleLiveEvent<DB_VALUE_OBJECT> dbObjectDeleted = new SingleLiveEvent<>();

    public BaseDMDao(Dao<DB_VALUE_OBJECT, Long> dao) throws SQLException {
        ormLiteDao = dao;
        // With the object cache on, a read by ID may return the same Java instance another caller
        // already holds, so unsaved in-memory edits can be seen across callers.
        ormLiteDao.setObjectCache(true);
    }

    public long count() throws SQLException {
        return ormLiteDao.queryBuilder().countOf();
    }

    public void insert(DB_VALUE_OBJECT obj) throws SQLException {
        ormLiteDao.create(obj);
    }

    public List<DB_VALUE_OBJECT> readWhere(final String columnName, final Object columnValue) throws SQLException {
        return ormLiteDao.queryBuilder().where().eq(columnName, columnValue).query();
    }

    /**
     * Turns a missing row into an exception whose message names the entity class, for example "An
     * error occurred reading AssessmentType with id '7'."
     */
    public DB_VALUE_OBJECT read(long primaryKeyValue) throws SQLException {
        DB_VALUE_OBJECT dbObject = readAtMostOne(primaryKeyValue);

        if (dbObject == null) {
            throw new SQLException("An error occurred reading " + tableName() +
                    " with id '" + primaryKeyValue + "'.");
        }

        return dbObject;
    }

    @Override
    public DB_VALUE_OBJECT readAtMostOne(long primaryKeyValue) throws SQLException {
        return ormLiteDao.queryForId(primaryKeyValue);
    }

    /**
     * Throws on both zero rows and more than one; for example, two rows give a message ending "- 2
     * rows found."
     */
    public DB_VALUE_OBJECT readExactlyOneCheck(List<DB_VALUE_OBJECT> results, String context)
            throws SQLException {
        int resultCount = results.size();
        if (resultCount != 1) {
            throw new SQLException("Error retrieving exactly one row from " + tableName() + " for " + context + " - " +
                    resultCount + " rows found.");
        } else {
            return results.get(0);
        }
    }

    /**
     * Zero rows give null and one row gives that row; two or more throw, since an ambiguous match
     * is treated as an error, not as a choice of the first row.
     */
    public DB_VALUE_OBJECT readAtMostOneCheck(List<DB_VALUE_OBJECT> results, String context)
            throws SQLException {
        int resultCount = results.size();
        if (resultCount == 0) {
            return null;
        } else if (resultCount == 1) {
            return results.get(0);
        } else {
            throw new SQLException("Error retrieving at most one row from " + tableName() + " for " + context + " - " +
                    resultCount + " rows found.");
        }
    }

    /**
     * Null, empty or all-null ID lists return an immutable empty list without querying. Other
     * nulls are dropped before the IN clause, so ["a", null, "b"] queries for a and b.
     */
    public List<DB_VALUE_OBJECT> readByIDs(final String columnName, final List<String> ids) throws SQLException {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> validIDs = ids.stream().filter(Objects::nonNull).collect(Collectors.toList());
        if (validIDs.isEmpty()) {
            return Collections.emptyList();
        }

        return ormLiteDao.queryBuilder().where().in(columnName, validIDs).query();
    }

    /**
     * Uses the entity class's simple name rather than the ORMLite table name, and only for error
     * messages.
     */
    private String tableName() {
        return ormLiteDao.getDataClass().getSimpleName();
    }

    @Override
    public void update(DB_VALUE_OBJECT obj) throws SQLException {
        // ORMLite updates by primary key, so a count of 0 means no row had this object's ID.
        final int updates = ormLiteDao.update(obj);
        if (updates != 1) {
            throw new SQLException("Expected one " + tableName() + " record to be updated, update count was " + updates + ".");
        }
    }

    @Override
    public void delete(DB_VALUE_OBJECT obj) throws SQLException {
        // The row stays in the table with its status set to "deleted", and update's one-row check
        // still applies.
        if(obj instanceof LogicallyDeletable) {
            LogicallyDeletable logicallyDeletable = (LogicallyDeletable)obj;
            logicallyDeletable.setRecordStatus("deleted");
            update(obj);
            return;
        }

        physicalDelete(obj);
    }

    public void physicalDelete(DB_VALUE_OBJECT obj) throws SQLException {
        final int deletes = ormLiteDao.delete(obj);
        if (deletes != 1) {
            throw new SQLException("Expected one " + tableName() + " record to be deleted, delete count was " + deletes + ".");
        }
    }

    /**
     * Stops at the first failing delete; rows removed before it stay removed unless the caller
     * wraps this in a transaction.
     */
    public void physicalDelete(List<DB_VALUE_OBJECT> objs) throws SQLException {
        for (DB_VALUE_OBJECT obj : objs) {
            physicalDelete(obj);
        }
    }

    /**
     * Removes every row, including those of LogicallyDeletable types, because it bypasses delete.
     */
    public void deleteAll() throws SQLException {
        ormLiteDao.deleteBuilder().delete();
    }

    public Dao<DB_VALUE_OBJECT, Long> getORMLiteDao() {
        return ormLiteDao;
    }

    /**
     * Overwrites the given object's fields with the current database values.
     */
    public void refresh(DB_VALUE_OBJECT obj) throws SQLException {
        ormLiteDao.refresh(obj);
    }

    public List<DB_VALUE_OBJECT> readAll() throws SQLException {
        return ormLiteDao.queryForAll();
    }

    public SingleLiveEvent<DB_VALUE_OBJECT> getDbObjectAdded() {
        return dbObjectAdded;
    }

    public SingleLiveEvent<DB_VALUE_OBJECT> getDbObjectDeleted() {
        return dbObjectDeleted;
    }

    public SingleLiveEvent<DB_VALUE_OBJECT> getDbObjectUpdated() {
        return dbObjectUpdated;
    }
}
