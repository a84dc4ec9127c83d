package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the rows that are never removed by BaseDMDao.delete: their record status is set to
 * "deleted" instead, so the deletion can be uploaded.
 */
public abstract class LogicallyDeletable {

    public static final String COLUMN_NAME_RECORD_STATUS = "recordStatus";

    @DatabaseField(columnName = COLUMN_NAME_RECORD_STATUS)
    private String recordStatus;

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }
}
