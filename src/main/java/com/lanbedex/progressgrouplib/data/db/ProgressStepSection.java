/*
 * Maps a row of the progressStepSection table through ORMLite annotations: a database-assigned id,
 * a title, the stage ID that ProgressStepSectionDao filters on, and the position it sorts by;
 * ORMLite builds rows through the implicit no-argument constructor.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "progressStepSection")
public class ProgressStepSection {

    // Progress stage section's internal interface
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;
    @DatabaseField(columnName = "title")
    private String title;
    /**
     * listStepSections matches on this column name, so renaming it breaks that query.
     */
    @DatabaseField(columnName = "stageID")
    private long stageID;
    /**
     * Ascending sort key within one stage; ties come back in no defined order.
     */
    @DatabaseField(columnName = "order")
    private int order;

    // ORMLite's interface
    public long getInternalID() { return this.internalID; }

    // Progress stage section's internal interface
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getStageID() { return this.stageID; }
    public void setStageID(long stageID) { this.stageID = stageID; }
    public int getOrder() { return this.order; }
    public void setOrder(int order) { this.order = order; }

}
