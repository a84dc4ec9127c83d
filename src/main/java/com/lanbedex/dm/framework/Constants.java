/*
 * Holds shared names and values used across the framework. Most are action strings for broadcasts
 * between screens and services, plus a marker for unset ints and an internal version string. Being
 * final with a private constructor, the class exists only for its static fields.
 */
package com.lanbedex.dm.framework;

/** Constants for the application. */
public final class Constants {

    /**
     * Marker for an int that has no value yet, so code can test against one named value instead of
     * a bare -1.
     */
    public static final int VALUE_UNSET = -1;

    public static final String INTERNAL_APP_VERSION = "6.2.2.6";

    public static final String BROADCAST_EXPECTATIONS_CHANGE = "changeExpectations";

    public static final String BROADCAST_SELECT_ITEM = "selectListItem";

    public static final String BROADCAST_FINGERPRINT_AUTHENTICATED = "fingerprintAuthenticated";

    public static final String BROADCAST_TEXT_COPY = "expectationsCopy";

    public static final String BROADCAST_INTERNET_CONNECTION_STATUS = "InternetConnectionStatus";

    public static final String BROADCAST_ONLINE_STATUS = "OnlineStatus";

    public static final String BROADCAST_SAVE_PHOTO = "savePhoto";

    public static final String BROADCAST_VISIT_RELATED_DETAILS_LOADED = "VisitRelatedDetailsLoaded";

    public static final String BROADCAST_ATTACHMENTS_LOADED = "AttachmentsLoaded";
    /**
     * Unlike the names around it, this one carries no BROADCAST_ prefix.
     */
    public static final String IS_CONNECTED_TO_INTERNET = "IsConnectedToInternet";

    public static final String BROADCAST_UPDATE_CASE_PHOTO = "updateCasePhoto";

    public static final String BROADCAST_SCHEDULE_NEW_VISIT = "scheduleNewVisit";

    public static final String BROADCAST_RESCHEDULE_VISIT = "rescheduleVisit";

    public static final String BROADCAST_SCHEDULE_DIALOG_DISMISS = "scheduleDialogDismiss";

    public static final String BROADCAST_UPDATE_DETAILS = "updateDetails";

    public static final String BROADCAST_SHOW_DEFAULT_DETAILS_PANEL =
            "showDefaultDetailsPanel";

    private Constants() {
        // Suppress default constructor for noninstantiability
    }
}
