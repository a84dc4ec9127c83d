/*
 * Keeps the dynamicScreens table name and its column names as string constants. A row is keyed by
 * screen ID and related type, and holds list item texts, an empty state message, per-action flags
 * and titles, delete alert texts and save and confirmation messages.
 */
package com.lanbedex.dm.framework.db.tables;

public class DynamicScreenTable {
    public static final String TABLE_NAME = "dynamicScreens";
    public static final String COLUMN_SCREEN_ID = "screenID";
    public static final String COLUMN_RELATED_TYPE = "relatedType";
    public static final String COLUMN_LIST_ITEM_TITLE = "listItemTitle";
    public static final String COLUMN_LIST_ITEM_CONTENT = "listItemContent";
    public static final String COLUMN_LIST_ITEM_ANCILLARY = "listItemAncillary";
    public static final String COLUMN_EMPTY_STATE_MESSAGE = "emptyStateMessage";
    public static final String COLUMN_TITLE = "title";
    /**
     * Create, edit and view each pair an enable column with a screen title column. Delete has only
     * an enable column, and its wording lives in the two delete alert columns further down.
     */
    public static final String COLUMN_CREATE_ENABLED = "createEnabled";
    public static final String COLUMN_CREATE_SCREEN_TITLE = "createScreenTitle";
    public static final String COLUMN_EDIT_ENABLED = "editEnabled";
    public static final String COLUMN_EDIT_SCREEN_TITLE = "editScreenTitle";
    public static final String COLUMN_VIEW_ENABLED = "viewEnabled";
    public static final String COLUMN_VIEW_SCREEN_TITLE = "viewScreenTitle";
    public static final String COLUMN_DELETE_ENABLED = "deleteEnabled";
    public static final String COLUMN_SUCCESS_MESSAGE = "successMessage";
    public static final String COLUMN_CREATE_CONFIRMATION_MESSAGE = "createConfirmationMessage";
    public static final String COLUMN_SAVE_ACTION_LABEL = "saveActionLabel";
    public static final String COLUMN_DELETE_ALERT_TITLE = "deleteAlertTitle";
    public static final String COLUMN_DELETE_ALERT_MESSAGE = "deleteAlertMessage";

}
