package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.CaseFormInstance;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that case forms are filled in for.
 */
public interface FormRelatable extends XFormRelatable {

    enum RELATABLE_TYPE {
        CASE,
        INVESTIGATION,
        SELF_SERVICE_USER,
        EMERGENCY_CASE
    }

    RELATABLE_TYPE getFormRelatableType();

    /**
     * The case form instances of this row.
     */
    List<CaseFormInstance> getCaseForms() throws SQLException;

    boolean canCompleteForm();
}
