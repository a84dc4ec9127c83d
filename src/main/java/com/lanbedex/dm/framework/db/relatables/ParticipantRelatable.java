package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Participant;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that has participants (people taking part that are not its clients).
 */
public interface ParticipantRelatable {

    enum RELATABLE_TYPE {
        CASE
    }

    long getInternalID();

    RELATABLE_TYPE getParticipantRelatableType();

    List<Participant> listParticipants() throws SQLException;
}
