package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DynamicScreenItemDao extends BaseDMDao<DynamicScreenItem> {

    private static DynamicScreenItemDao instance;

    DynamicScreenItemDao(Dao<DynamicScreenItem, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DynamicScreenItemDao getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicScreenItem, Long> dao) throws SQLException {
        instance = new DynamicScreenItemDao(dao);
    }

    public DynamicScreenItem readAtMostOneBySORID(String dynamicScreenDataID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("dynamicScreenDataID", dynamicScreenDataID),
                "dynamicScreenDataID = " + dynamicScreenDataID);
    }

    /**
     * The items of a screen for one context (a case, the user, ...), lowest order first.
     */
    public List<DynamicScreenItem> listByScreenID(String screenID, DynamicScreenItemRelatable.RELATABLE_TYPE relatedType,
                                                  String sorRelatedID) throws SQLException {
        List<DynamicScreenItem> items = getORMLiteDao().queryBuilder().orderBy("order", true).where()
                .eq("screenID", screenID)
                .and().eq("relatedSORID", relatedType)
                .and().eq("sorRelatedID", sorRelatedID)
                .query();
        // BaseDMDao.delete keeps a deleted item's row with record status "deleted"; it is left out
        // of the list, as RelationshipDao leaves out its deleted rows.
        items.removeIf(item -> "deleted".equals(item.getRecordStatus()));
        return items;
    }

    /**
     * The items of a screen for one relatable row, lowest order first.
     */
    public List<DynamicScreenItem> listByScreenID(String screenID, long relatedID,
                                                  DynamicScreenItemRelatable.RELATABLE_TYPE relatedType) throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy("order", true).where()
                .eq("screenID", screenID)
                .and().eq("relatedID", relatedID)
                .and().eq("relatedSORID", relatedType)
                .query();
    }

    /**
     * The items that belong to this relatable row, lowest order first.
     */
    public List<DynamicScreenItem> listForRelatable(DynamicScreenItemRelatable relatable) throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy("order", true).where()
                .eq("relatedID", relatable.getInternalID())
                .and().eq("relatedSORID", relatable.getDynamicScreenItemRelatableType())
                .query();
    }

    /**
     * Replaces every stored item of the screen and context with the given items.
     */
    public void replaceItemsForScreen(String screenID, DynamicScreenItemRelatable.RELATABLE_TYPE relatedType,
                                      String sorRelatedID, List<DynamicScreenItem> items) throws SQLException {
        DeleteBuilder<DynamicScreenItem, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        deleteBuilder.where().eq("screenID", screenID)
                .and().eq("relatedSORID", relatedType)
                .and().eq("sorRelatedID", sorRelatedID);
        deleteBuilder.delete();
        for (DynamicScreenItem item : items) {
            insert(item);
        }
    }
}
