package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;

import java.sql.SQLException;
import java.util.List;

/**
 * The signed-in user, known by user name, as the owner of dynamic screen items (user dynamic lists)
 * and of custom data (user dynamic tables). The user is no database row of its own: the items and
 * data are kept under the user name and the one internal ID {@link #INTERNAL_ID}.
 */
public class User implements DynamicDataRelatable, DynamicScreenItemRelatable {

    /**
     * The internal ID that the user's custom data rows point to; no other row of type
     * SELF_SERVICE_USER exists.
     */
    public static final long INTERNAL_ID = 0;

    private final String userName;

    public User(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public long getInternalID() {
        return INTERNAL_ID;
    }

    @Override
    public String getSORID() {
        return userName;
    }

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.USER;
    }

    @Override
    public String getDynamicScreenReference() {
        return userName;
    }

    @Override
    public boolean isDetailsLoaded() {
        return true;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.SELF_SERVICE_USER;
    }

    /**
     * A user belongs to no client.
     */
    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public String getReference() {
        return userName;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        try {
            return DynamicDataDAO.getInstance().listByRelatable(this);
        } catch (SQLException e) {
            throw new RuntimeException("Failed to read the custom data of user " + userName + ".", e);
        }
    }

    /**
     * The user's custom data comes with the sign-in data, so it is always loaded.
     */
    @Override
    public boolean isCustomDataLoaded() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * The user has no row of its own; its items and custom data are saved as rows of their own.
     */
    @Override
    public void update() {
        // nothing to save: see the comment above
    }
}
