/*
 * Gives cases, investigations and emergency cases one assessment contract on top of
 * XFormRelatable.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.AssessmentInstance;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that assessments are filled in for.
 */
public interface AssessmentRelatable extends XFormRelatable {

    /**
     * Each value needs its own case in AssessmentRelatableDao.read; a value without one reads back
     * as null.
     */
    enum RELATABLE_TYPE {
        CASE,
        INVESTIGATION,
        EMERGENCY_CASE
    }

    RELATABLE_TYPE getAssessmentRelatableType();

    List<AssessmentInstance> getAssessmentInstances() throws SQLException;

    boolean canCompleteAssessment();
}
