package com.lanbedex.dm.framework.json;

/**
 * A storyboard type of the configuration, stored as a StoryboardType row.
 */
public class JSONStoryboardType {

    private String reference;
    private String name;
    private boolean canCopyAsNew;

    public String getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }

    public boolean getCanCopyAsNew() {
        return canCopyAsNew;
    }
}
