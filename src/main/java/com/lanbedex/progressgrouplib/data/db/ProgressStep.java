package com.lanbedex.progressgrouplib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One step of a progress step section. Each step row points at its section through stepSectionID;
 * ProgressStepDao.listSteps selects on that column and sorts by order, ascending.
 */
@DatabaseTable(tableName = "progressStep")
public class ProgressStep {

    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "completed")
    private boolean completed;
    @DatabaseField(columnName = "help")
    private String help;
    @DatabaseField(columnName = "stepSectionID")
    private long stepSectionID;
    /**
     * Position among the steps of the same section.
     */
    @DatabaseField(columnName = "order")
    private int order;

    public long getInternalID() { return this.internalID; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isCompleted() { return completed; }
    public boolean getCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }
    public String getHelp() { return help; }
    public void setHelp(String help) { this.help = help; }
    public long getStepSectionID() { return this.stepSectionID; }
    public void setStepSectionID(long stepSectionID) { this.stepSectionID = stepSectionID; }
    public int getOrder() { return this.order; }
    public void setOrder(int order) { this.order = order; }
}
