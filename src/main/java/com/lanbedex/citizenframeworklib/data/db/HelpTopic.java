/*
 * An ORMLite row for a help topic, identified by the required helpTopicID, with a name and an int
 * order. Its questions and tags are stored as raw strings with no parsing done here.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A help topic with its questions (data, as JSON) and tags (as JSON).
 */
@DatabaseTable
public class HelpTopic {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String helpTopicID;

    @DatabaseField
    private String name;

    /**
     * The column is named order, an SQL keyword, so hand-written SQL must quote it.
     */
    @DatabaseField(columnName = "order")
    private int order;

    /**
     * Holds the questions as text. Nothing here checks that it is valid JSON, and tags are treated
     * the same way.
     */
    @DatabaseField
    private String data;

    @DatabaseField
    private String tags;

    public long getInternalID() {
        return internalID;
    }

    public String getHelpTopicID() {
        return helpTopicID;
    }

    public void setHelpTopicID(String helpTopicID) {
        this.helpTopicID = helpTopicID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
