package com.lanbedex.dm.framework.data;

import java.util.Arrays;
import java.util.List;

/**
 * The screens of one dynamic screen group. The list, view, create and edit screens are named after
 * the group's root screen ID with the suffixes the app's other screens use ("_view", "_edit" as in
 * CitizenDynamicTableTabFragment and ProfileV2ItemFragmentView, "_new" as in
 * UploadDocumentDynamicScreenActivity), e.g. "BENEFITS" gives "BENEFITS_list" and "BENEFITS_view".
 */
public class DynamicScreenIDs {

    private static final String LIST_SUFFIX = "_list";
    private static final String VIEW_SUFFIX = "_view";
    private static final String CREATE_SUFFIX = "_new";
    private static final String EDIT_SUFFIX = "_edit";

    private final String rootID;

    public DynamicScreenIDs(String rootID) {
        this.rootID = rootID;
    }

    public String getRootID() {
        return rootID;
    }

    public String getListScreenID() {
        return rootID + LIST_SUFFIX;
    }

    public String getViewScreenID() {
        return rootID + VIEW_SUFFIX;
    }

    public String getCreateScreenID() {
        return rootID + CREATE_SUFFIX;
    }

    public String getEditScreenID() {
        return rootID + EDIT_SUFFIX;
    }

    /**
     * The list, view, create and edit screen IDs, in that order.
     */
    public List<String> listScreenIDs() {
        return Arrays.asList(getListScreenID(), getViewScreenID(), getCreateScreenID(), getEditScreenID());
    }
}
