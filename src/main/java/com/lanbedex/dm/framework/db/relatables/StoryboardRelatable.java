package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that storyboards belong to.
 */
public interface StoryboardRelatable {

    enum RELATABLE_TYPE {
        CASE
    }

    long getInternalID();

    RELATABLE_TYPE getStoryboardRelatableType();
}
