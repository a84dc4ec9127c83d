package com.lanbedex.dm.framework.forms.types;

/**
 * A form type as the form type lists show it: its name, description and group, and whether the
 * user starred it.
 */
public interface FormTypeItem {

    long getInternalID();

    /**
     * @return the server's id of the form type, which stays the same across downloads
     */
    String getExternalID();

    String getDisplayText();

    String getDescriptionText();

    /**
     * @return the name of the group the list shows the form type under
     */
    String getHeaderGroup();

    boolean isStarred();

    void setStarred(boolean starred);
}
