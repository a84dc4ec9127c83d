package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * One dynamic (custom) data field: a field ID and its value. A row belongs either to a relatable
 * row (through relatedID and relatableType) or to a dynamic table screen of a server record
 * (through screenID, sorRelatedID and relatableType). Read from JSON by Gson.
 */
@DatabaseTable(tableName = "dynamicData")
public class DynamicData {

    static final String COLUMN_NAME_FIELD_ID = "fieldID";
    static final String COLUMN_NAME_RELATED_ID = "relatedID";
    static final String COLUMN_NAME_RELATABLE_TYPE = "relatableType";
    static final String COLUMN_NAME_SCREEN_ID = "screenID";
    static final String COLUMN_NAME_SOR_RELATED_ID = "sorRelatedID";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = COLUMN_NAME_FIELD_ID)
    private String fieldID;

    @DatabaseField
    private String value;

    @DatabaseField(columnName = COLUMN_NAME_RELATED_ID)
    private long relatedID;

    @DatabaseField(columnName = COLUMN_NAME_RELATABLE_TYPE)
    private DynamicDataRelatable.RelatableType relatableType;

    @DatabaseField(columnName = COLUMN_NAME_SCREEN_ID)
    private String screenID;

    @DatabaseField(columnName = COLUMN_NAME_SOR_RELATED_ID)
    private String sorRelatedID;

    public long getInternalID() {
        return internalID;
    }

    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The row this field belongs to, or null when it belongs to none.
     */
    public DynamicDataRelatable getRelatable() throws SQLException {
        return DynamicDataRelatableDao.getInstance().getRelatable(relatedID, relatableType);
    }

    public void setRelatable(DynamicDataRelatable relatable) {
        this.relatedID = relatable.getInternalID();
        this.relatableType = relatable.getDynamicDataRelatableType();
    }

    public void setRelatableType(DynamicDataRelatable.RelatableType relatableType) {
        this.relatableType = relatableType;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public void setSorRelatedID(String sorRelatedID) {
        this.sorRelatedID = sorRelatedID;
    }
}
