package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that dynamic (custom) data fields belong to. DynamicData rows point at it through its
 * internal ID and relatable type.
 */
public interface DynamicDataRelatable {

    enum RelatableType {
        ADDRESS,
        ASSESSMENT,
        ATTACHMENT,
        CASE,
        CASE_FORM,
        CLIENT,
        CLIENT_LINK,
        CLIENT_SEARCH_ADDITIONAL_DETAILS,
        PHONE_NUMBER,
        PROVIDER,
        SELF_SERVICE_USER,
        STORYBOARD,
        VISIT
    }

    long getInternalID();

    RelatableType getDynamicDataRelatableType();

    ClientRelatable getClientRelatable();

    String getReference();

    /**
     * The dynamic data rows stored for this row.
     */
    default List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(DynamicDataRelatable.this);
            }
        });
    }

    boolean isCustomDataLoaded();

    boolean isReadOnly();

    /**
     * Saves the row.
     */
    void update() throws SQLException;
}
