/*
 * Maps a row of the progressStage table through ORMLite annotations: a database-assigned id, three
 * texts, the tracked-progress ID that ProgressStageDao filters on, and the position it sorts by.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No constructor is declared, so ORMLite builds rows through the implicit no-argument one.
 */
@DatabaseTable(tableName = "progressStage")
public class ProgressStage {

    // Progress stage's internal interface
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "help")
    private String help;
    /**
     * ProgressStageDao.listStages matches on this column name, so renaming it breaks that query.
     */
    @DatabaseField(columnName = "trackedProgressID")
    private long trackedProgressID;
    /**
     * Sort key for listStages, ascending; equal values come back in no defined order.
     */
    @DatabaseField(columnName = "order")
    private int order;

    // ORMLite's interface
    public long getInternalID() { return this.internalID; }

    // Progress stage's internal interface
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getHelp() { return help; }
    public void setHelp(String help) { this.help = help; }
    public long getTrackedProgressID() { return this.trackedProgressID; }
    public void setTrackedProgressID(long trackedProgressID) { this.trackedProgressID = trackedProgressID; }
    public int getOrder() { return this.order; }
    public void setOrder(int order) { this.order = order; }

}
