package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that clients are linked to through ClientLink rows (a case, an investigation, an
 * allegation, ...).
 */
public interface ClientRelatable {

    enum RELATABLE_TYPE {
        ALLEGATION,
        CASE,
        INVESTIGATION,
        EMERGENCY_CASE
    }

    long getInternalID();

    String getSORID();

    String getReference();

    RELATABLE_TYPE getClientRelatableType();

    /**
     * Name of the column that holds the SOR ID of this kind of row.
     */
    String getIDFieldName();

    List<ClientLink> listClientLinks() throws SQLException;

    List<Client> getClients() throws SQLException;

    boolean isDetailsLoaded();

    void update() throws SQLException;

    void refresh() throws SQLException;

    String getAddPersonScreenID();

    boolean allowClientSearch();

    boolean forceRegisterClientEnabled();

    String getExpectationsText();

    void setExpectationsText(String expectationsText);

    boolean showClientDetailsPhoto();

    boolean showLimitedDetailsTabs();

    String getViewScreenID();

    String getEditScreenID();

    ParticipantRelatable getParticipantRelatable();

    ImageRelatable getImageRelatable();

    PersonRelatable getPersonRelatable();
}
