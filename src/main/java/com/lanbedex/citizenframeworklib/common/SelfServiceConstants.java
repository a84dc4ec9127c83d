package com.lanbedex.citizenframeworklib.common;

/**
 * Listeners match on these string values, not on the constant names, and intent action matching is
 * case-sensitive. The values mix "ProfileLoaded" and "profileUpdated" styles, and
 * BROADCAST_CASES_LOADED is "CaseLoaded". Senders and receivers must both use these constants.
 * Retyping a value or changing one breaks every receiver registered under the old string.
 */
@SuppressWarnings("WeakerAccess")
public final class SelfServiceConstants {

    // Use this broadcast to tell any listeners that the profile data has been loaded
    public static final String BROADCAST_PROFILE_LOADED = "ProfileLoaded";

    // Use this broadcast when the profile has been updated
    public static final String BROADCAST_PROFILE_UPDATED = "profileUpdated";

    // Use this broadcast when the profile form items have been loaded
    public static final String BROADCAST_PROFILE_V2_ITEMS_LOADED = "ProfileV2ItemsLoaded";

    // Use this broadcast to tell any listeners that the dashboard data has been loaded
    public static final String BROADCAST_DASHBOARD_LOADED = "DashboardLoaded";

    // Use this broadcast to tell any listeners that the client data has been loaded
    public static final String BROADCAST_CLIENTS_LOADED = "ClientsLoaded";

    // Use this broadcast to tell any listeners that the immunization data has been loaded
    public static final String BROADCAST_IMMUNIZATIONS_LOADED = "ImmunizationsLoaded";

    // Use this broadcast to tell any listeners that the appointment data has been loaded
    public static final String BROADCAST_APPOINTMENTS_LOADED = "appointmentsLoaded";

    // Use this broadcast to tell any listeners that the v2 appointment data has been loaded
    public static final String BROADCAST_APPOINTMENTS_V2_LOADED = "appointmentsV2Loaded";

    // Use this broadcast to tell any listeners that the hearing data has been loaded
    public static final String BROADCAST_HEARINGS_LOADED = "hearingsLoaded";

    // Use this broadcast to tell any listeners that the treatment data has been loaded
    public static final String BROADCAST_TREATMENTS_LOADED = "TreatmentsLoaded";

    // Use this broadcast to tell any listeners that the messages data has been loaded
    public static final String BROADCAST_MESSAGES_LOADED = "MessagesLoaded";

    // Use this broadcast to tell any listeners that the chat data has been loaded
    public static final String BROADCAST_CHATS_LOADED = "ChatsLoaded";

    // Use this broadcast to tell any listeners that the medication data has been loaded
    public static final String BROADCAST_MEDICATIONS_LOADED = "MedicationsLoaded";

    // Use this broadcast to tell any listeners that the form data has been loaded
    public static final String BROADCAST_FORMS_LOADED = "formsLoaded";

    // Use this broadcast to tell any listeners that the upload data has been loaded
    public static final String BROADCAST_UPLOADS_LOADED = "UploadsLoaded";

    // Use this broadcast to tell any listeners that the uploads config data has been loaded
    public static final String BROADCAST_UPLOAD_CONFIG_LOADED = "uploadConfigLoaded";

    // Use this broadcast to tell any listeners that the payment data has been loaded
    public static final String BROADCAST_PAYMENTS_LOADED = "PaymentsLoaded";

    // Use this broadcast to tell any listeners that the case data has been loaded
    public static final String BROADCAST_CASES_LOADED = "CaseLoaded";

    // Use this broadcast to tell any listeners that the specific case data has been loaded
    public static final String BROADCAST_CASE_DETAILS_LOADED = "CaseDetailsLoaded";

    // Use this broadcast to tell any listeners that the office data has been loaded
    public static final String BROADCAST_OFFICES_LOADED = "OfficesLoaded";

    // Use this broadcast to tell any listeners that the service data has been loaded
    public static final String BROADCAST_SERVICES_LOADED = "ServicesLoaded";

    // Use this broadcast to tell any listeners that the school data has been loaded
    public static final String BROADCAST_SCHOOLS_LOADED = "SchoolsLoaded";

    // Use this broadcast to tell any listeners that the placement data has been loaded
    public static final String BROADCAST_PLACEMENTS_LOADED = "PlacementsLoaded";

    // Use this broadcast to tell any listeners that the document data has been loaded
    public static final String BROADCAST_DOCUMENTS_LOADED = "DocumentsLoaded";

    // Use this broadcast to tell any listeners that the clearance details data has been loaded
    public static final String BROADCAST_CLEARANCE_DETAILS_LOADED = "ClearanceDetailsLoaded";

    // Use this broadcast to tell any listeners that the documents requirements data has been loaded
    public static final String BROADCAST_REQUIRED_DOCUMENTS_LOADED = "RequiredDocumentsLoaded";

    // Use this broadcast to tell any listeners that the applications list has been loaded
    public static final String BROADCAST_APPLICATIONS_LOADED = "ApplicationsLoaded";

    // Use this broadcast to tell any listeners that the notices list has been loaded
    public static final String BROADCAST_NOTICES_LOADED = "NoticesLoaded";

    /**
     * The private constructor plus the final class means no instance or subclass can exist. The
     * class only holds static action strings.
     */
    private SelfServiceConstants() {
        //Prevent instantiation
    }
}
