/*
 * Gives shared access to AllegationLink rows once init has created the instance. Links are listed
 * per related row, matched on both relatedID and relatedType. They are removed for a whole type at
 * once.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class AllegationLinkDao extends BaseDMDao<AllegationLink> {

    private static AllegationLinkDao instance;

    AllegationLinkDao(Dao<AllegationLink, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AllegationLinkDao getInstance() {
        return instance;
    }

    public static void init(Dao<AllegationLink, Long> dao) throws SQLException {
        instance = new AllegationLinkDao(dao);
    }

    /**
     * Removes the links of every row of this type.
     */
    public void deleteForRelatable(AllegationRelatable.RELATABLE_TYPE relatedType) throws SQLException {
        // Matches on type only, with no ID condition. For example, calling it for a person type
        // removes the links of every row of that type in one delete.
        DeleteBuilder<AllegationLink, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        deleteBuilder.where().eq("relatedType", relatedType);
        deleteBuilder.delete();
    }

    /**
     * The links of the relatable row.
     */
    public List<AllegationLink> listForRelatable(AllegationRelatable relatable) throws SQLException {
        // Both ID and type must match, since internal IDs of different kinds of rows can coincide.
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getAllegationRelatableType()).query();
    }
}
