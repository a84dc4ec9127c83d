/*
 * Keeps a single shared DAO for participants, set by init and read through getInstance. It looks
 * participants up by server ID, by a selected list item, and by the row they belong to.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ParticipantDAO extends BaseDMDao<Participant> {

    private static ParticipantDAO instance;

    ParticipantDAO(Dao<Participant, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ParticipantDAO getInstance() {
        return instance;
    }

    public static void init(Dao<Participant, Long> dao) throws SQLException {
        instance = new ParticipantDAO(dao);
    }

    public Participant readAtMostOneBySORID(String sorID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
    }

    /**
     * The participant of a selection: by internal ID when it has one, otherwise by SOR ID.
     */
    public Participant readAtMostOne(SelectedItem item) throws SQLException {
        // The ID is boxed so that a selection without a stored row can report null and fall back
        // to its string ID.
        Long internalID = item.getInternalID();
        return internalID != null ? readAtMostOne(internalID) : readAtMostOneBySORID(item.getStringID());
    }

    public List<Participant> listByRelatable(ParticipantRelatable relatable) throws SQLException {
        // Both columns are matched, because relatedID alone is an internal ID that a row of
        // another type can share; the result is empty when nothing matches.
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getParticipantRelatableType()).query();
    }
}
