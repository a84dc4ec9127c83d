/*
 * Queries and rewrites dynamic data rows along two keys: a relatable row's internal ID with its
 * type, or a screen ID with a server record ID and a type. Single-field lookups go through
 * BaseDMDao.readAtMostOneCheck with a text naming the query. Replacing a screen's rows deletes the
 * old rows and then inserts the new ones. Whole-type deletion clears every row of one relatable
 * type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DynamicDataDAO extends BaseDMDao<DynamicData> {

    private static DynamicDataDAO instance;

    DynamicDataDAO(Dao<DynamicData, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DynamicDataDAO getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicData, Long> dao) throws SQLException {
        instance = new DynamicDataDAO(dao);
    }

    /**
     * The fields of the relatable row.
     */
    public List<DynamicData> listByRelatable(DynamicDataRelatable relatable) throws SQLException {
        // Both the ID and the type are needed because internal IDs of different tables can
        // coincide; screen rows match here only if their relatedID and type do too.
        return getORMLiteDao().queryBuilder().where()
                .eq(DynamicData.COLUMN_NAME_RELATED_ID, relatable.getInternalID())
                .and().eq(DynamicData.COLUMN_NAME_RELATABLE_TYPE, relatable.getDynamicDataRelatableType())
                .query();
    }

    /**
     * The field with this ID of the row of this type and internal ID, or null.
     */
    public DynamicData readAtMostOne(String fieldID, DynamicDataRelatable.RelatableType relatableType, long relatedID)
            throws SQLException {
        // The last argument describes the query for readAtMostOneCheck; for field F1 of relatable
        // 7, it reads "fieldID = F1, " followed by the type's string form and " 7".
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq(DynamicData.COLUMN_NAME_FIELD_ID, fieldID)
                        .and().eq(DynamicData.COLUMN_NAME_RELATABLE_TYPE, relatableType)
                        .and().eq(DynamicData.COLUMN_NAME_RELATED_ID, relatedID).query(),
                "fieldID = " + fieldID + ", " + relatableType + " " + relatedID);
    }

    /**
     * The rows of a dynamic table screen for one server record.
     */
    public List<DynamicData> listByScreenID(String screenID, String sorRelatedID,
                                            DynamicDataRelatable.RelatableType relatableType) throws SQLException {
        return getORMLiteDao().queryBuilder().where()
                .eq(DynamicData.COLUMN_NAME_SCREEN_ID, screenID)
                .and().eq(DynamicData.COLUMN_NAME_SOR_RELATED_ID, sorRelatedID)
                .and().eq(DynamicData.COLUMN_NAME_RELATABLE_TYPE, relatableType)
                .query();
    }

    /**
     * Replaces the stored rows of a dynamic table screen for one server record with the given
     * rows.
     */
    public void replaceItemsForScreen(String screenID, DynamicDataRelatable.RelatableType relatableType,
                                      String sorRelatedID, List<DynamicData> items) throws SQLException {
        // The delete finishes before any insert. No transaction is opened here, so if an insert
        // throws, the old rows stay deleted and the remaining items are not written.
        DeleteBuilder<DynamicData, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        deleteBuilder.where().eq(DynamicData.COLUMN_NAME_SCREEN_ID, screenID)
                .and().eq(DynamicData.COLUMN_NAME_SOR_RELATED_ID, sorRelatedID)
                .and().eq(DynamicData.COLUMN_NAME_RELATABLE_TYPE, relatableType);
        deleteBuilder.delete();
        // An empty list only clears the screen's rows for that record.
        for (DynamicData item : items) {
            // Each item is inserted as given; its screen ID, server record ID and type must match
            // these keys for a later listByScreenID to return it.
            insert(item);
        }
    }

    /**
     * Removes every field of rows of this type.
     */
    public void deleteForRelatable(DynamicDataRelatable.RelatableType relatableType) throws SQLException {
        DeleteBuilder<DynamicData, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // Matches on type alone, so both relatable-owned rows and screen rows of that type are
        // removed.
        deleteBuilder.where().eq(DynamicData.COLUMN_NAME_RELATABLE_TYPE, relatableType);
        deleteBuilder.delete();
    }
}
