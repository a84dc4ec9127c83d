/*
 * Holds one flat set of configuration values and exposes them read-only through getters. The
 * values include feature switches, limits, day counts, timeouts, map zoom levels, status codes,
 * phone numbers and URLs, plus nested app-store, address-lookup and geocoding objects. Apart from
 * the instance initializer, no code here assigns a field, so an instance is filled from outside
 * and afterwards only read. Most getters hand back the field as it is, the three tag getters build
 * a new Set from a string array, and the distance-unit getter returns a fixed string.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.dm.framework.json.JSONAddressGeocoding;
import com.lanbedex.dm.framework.json.JSONAddressLookup;
import com.lanbedex.dm.framework.json.JSONAppStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JSONConfigData {

    /**
     * Final, so it must be assigned exactly once; the instance initializer below sets it for every
     * new object.
     */
    private final String distanceUnit;

    /**
     * Unless filled from outside, primitive fields like this read as 0 or false and object fields
     * as null.
     */
    private int uploadImageMaxDimension;

    private int maxUploadFileSize;

    private boolean pinLoginEnabled;

    private float minPlaceMapZoomLevel;

    private float defaultPlaceMapZoomLevel;

    private int pinLoginMinLength;

    private int numDaysDeleteInprogressApplicationsOnDevice;

    private boolean quickInfoEnabled;

    private long clientTimeoutWarning;

    private long mobileappSessionTimeout;

    private boolean deviceDataInMemory;

    private boolean dataRefreshEnabled;

    private boolean documentDownloadEnabled;

    /**
     * Read through isFingerprintAuthenticationEnabled, not a getter named after this field.
     */
    private boolean biometricLoginEnabled;

    private boolean showApplyInApplicationsCard;

    private boolean connectedAccountsOnly;

    private boolean uploadFromRequireddocumentsUploadedScreenEnabled;

    private boolean saveInprogressApplicationsOnDevice;

    private boolean saveInprogressFormsOnDevice;

    private boolean saveInprogressReportsOnDevice;

    private String inProgressAppStatusCode;

    private String inProgressFormStatusCode;

    private String inProgressReportStatusCode;

    private String ebtBalancePhoneNumber;

    private String applicationsUrl;

    private String currencyCode;

    private JSONAppStore appStoreUrl;

    private String changePasswordRegularExpression;

    private boolean changePasswordEnabled;

    /**
     * The getter returns this array itself, so a caller that changes an element changes the
     * configuration seen by every other reader.
     */
    private String[] uploadFileTypes;

    private String selfserviceRatingFeedbackEmailAddress;

    private boolean selfserviceRatingEnabled;

    private int selfserviceRatingMinNumberDays;

    private int selfserviceRatingMinNumberProfileUpdates;

    private int selfserviceRatingMaxNumberRequests;

    private int selfserviceRatingMinNumberUploads;

    private int selfserviceRatingNumberScreensVisited;

    private int selfserviceRatingMinNumberLogins;

    private boolean walkthroughEnabled;

    private boolean connectAccountSuccessDisplayed;

    private boolean refreshUploadsListAfterUpload;

    /**
     * Read through isRejectPdfsThatCantBeReadEnabled, which adds "Enabled" to the field name.
     */
    private boolean rejectPdfsThatCantBeRead;
    private boolean displayCaseStatusImage;

    private int selfserviceRatingMinNumberPayments;

    private boolean includeUploadedScreenWithRequiredDocuments;
    private boolean screenCaptureEnabled;
    private boolean displayProfilePhoto;

    /**
     * Read through getUploadImageMinResolution, so a search for a getter named after this field
     * finds nothing.
     */
    private int minImageResolution;
    private int maxRecentlyViewedFirms;

    private String emergencyHotlineNumber;

    private String[] supportedCreditCards;

    private int deleteNotSubmittedReportDays;

    private boolean accountConnected;

    private JSONAddressLookup addressLookup;

    private String chatbotUrl;

    private boolean formsRequireConnectedAccount;

    /**
     * Read through isPaymentAddToCalendarEnabled; the getter name and the field name share little,
     * which matters when tracing where this switch is used.
     */
    private boolean addButtonPaymentEnabled;

    private boolean hideFormCompleteScreenImage;
    private boolean hideFormSubmittedScreenImage;

    private int numDaysDeleteInprogressFormsOnDevice;

    private int numDaysDeleteInprogressReportsOnDevice;

    private JSONAddressGeocoding addressGeocoding;
    /**
     * Stored as arrays but handed out as Sets, built fresh on every call to the matching getter.
     */
    private String[] addMedicationTags;
    private String[] addTreatmentTags;
    private String[] addImmunizationTags;
    /**
     * Wrapper type, so there are three states: true, false and null when no value was set;
     * unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean deleteMedicationRecords;
    private Boolean deleteTreatmentRecords;
    private Boolean deleteImmunizationRecords;
    private int noteMaximumPhotos;
    private int clearanceLetterMaxFirms;

    /**
     * Same three-state rule as the delete-record flags above; callers must handle null before
     * using these as a condition.
     */
    private Boolean chatTakePhotoEnabled;
    private Boolean chatChoosePhotoEnabled;
    private Boolean chatSelectFileEnabled;

    {
        // Runs for each new instance before any constructor body, which is what lets the final
        // field be assigned without an explicit constructor.
        distanceUnit = "km";
    }

    public boolean isWalkthroughEnabled() {
        return walkthroughEnabled;
    }

    public long getClientTimeoutWarning() {
        return clientTimeoutWarning;
    }

    public long getMobileappSessionTimeout() {
        return mobileappSessionTimeout;
    }

    public boolean isDeviceDataInMemory() {
        return deviceDataInMemory;
    }

    public boolean isDataRefreshEnabled() {
        return dataRefreshEnabled;
    }

    public boolean isDocumentDownloadEnabled() {
        return documentDownloadEnabled;
    }

    public boolean isPinLoginEnabled() {
        return pinLoginEnabled;
    }

    public int getPinLoginMinLength() {
        return pinLoginMinLength;
    }

    public boolean isQuickInfoEnabled() {
        return quickInfoEnabled;
    }

    public JSONAppStore getAppStoreUrl() {
        return appStoreUrl;
    }

    public boolean isSelfserviceRatingEnabled() {
        return selfserviceRatingEnabled;
    }

    public String getSelfserviceRatingFeedbackEmailAddress() {
        return selfserviceRatingFeedbackEmailAddress;
    }

    public int getSelfserviceRatingMinNumberDays() {
        return selfserviceRatingMinNumberDays;
    }

    public int getSelfserviceRatingMinNumberProfileUpdates() {
        return selfserviceRatingMinNumberProfileUpdates;
    }

    public int getSelfserviceRatingMaxNumberRequests() {
        return selfserviceRatingMaxNumberRequests;
    }

    public int getSelfserviceRatingMinNumberUploads() {
        return selfserviceRatingMinNumberUploads;
    }

    public int getSelfserviceRatingNumberScreensVisited() {
        return selfserviceRatingNumberScreensVisited;
    }

    public int getSelfserviceRatingMinNumberLogins() {
        return selfserviceRatingMinNumberLogins;
    }

    public boolean isConnectAccountSuccessDisplayed() {
        return connectAccountSuccessDisplayed;
    }

    /**
     * Returns the addButtonPaymentEnabled field.
     */
    public boolean isPaymentAddToCalendarEnabled() {
        return addButtonPaymentEnabled;
    }

    /**
     * Returns the biometricLoginEnabled field.
     */
    public boolean isFingerprintAuthenticationEnabled() {
        return biometricLoginEnabled;
    }

    public String getEbtBalancePhoneNumber() {
        return ebtBalancePhoneNumber;
    }

    public String getApplicationsUrl() {
        return applicationsUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * No copy is made; the same array instance reaches every caller.
     */
    public String[] getSupportedCreditCards() {
        return supportedCreditCards;
    }

    public String getChangePasswordRegularExpression() {
        return changePasswordRegularExpression;
    }

    public int getSelfserviceRatingMinNumberPayments() {
        return selfserviceRatingMinNumberPayments;
    }

    public float getMinPlaceMapZoomLevel() {
        return minPlaceMapZoomLevel;
    }

    public float getDefaultPlaceMapZoomLevel() {
        return defaultPlaceMapZoomLevel;
    }

    public String getInProgressAppStatusCode() {
        return inProgressAppStatusCode;
    }

    public String getInProgressFormStatusCode() {
        return inProgressFormStatusCode;
    }

    public String getInProgressReportStatusCode() {
        return inProgressReportStatusCode;
    }

    public boolean isChangePasswordEnabled() {
        return changePasswordEnabled;
    }

    public boolean isShowApplyInApplicationsCard() {
        return showApplyInApplicationsCard;
    }

    public boolean isFormsRequireConnectedAccount() {
        return formsRequireConnectedAccount;
    }

    public boolean isSaveInprogressFormsOnDevice() {
        return saveInprogressFormsOnDevice;
    }

    public boolean isSaveInprogressApplicationsOnDevice() {
        return saveInprogressApplicationsOnDevice;
    }

    public boolean isSaveInprogressReportsOnDevice() {
        return saveInprogressReportsOnDevice;
    }

    public boolean isUploadFromRequireddocumentsUploadedScreenEnabled() {
        return uploadFromRequireddocumentsUploadedScreenEnabled;
    }

    public boolean isIncludeUploadedScreenWithRequiredDocuments() {
        return includeUploadedScreenWithRequiredDocuments;
    }

    public boolean isRefreshUploadsListAfterUpload() {
        return refreshUploadsListAfterUpload;
    }

    public String[] getUploadFileTypes() {
        return uploadFileTypes;
    }

    /**
     * Returns maxUploadFileSize; the getter puts the words in a different order than the field.
     */
    public int getUploadMaxFileSize() {
        return maxUploadFileSize;
    }

    public int getUploadImageMaxDimension() {
        return uploadImageMaxDimension;
    }

    public int getUploadImageMinResolution() {
        return minImageResolution;
    }

    /**
     * Returns the literal "km" rather than reading the distanceUnit field, so the result is the
     * same for every instance whatever was loaded.
     */
    public String getDistanceUnit() {
        return "km";
    }

    public boolean isConnectedAccountsOnly() {
        return connectedAccountsOnly;
    }

    public String getEmergencyHotlineNumber() {
        return emergencyHotlineNumber;
    }

    public int getDeleteNotSubmittedReportDays() {
        return deleteNotSubmittedReportDays;
    }

    public JSONAddressLookup getAddressLookup() {
        return addressLookup;
    }

    public boolean isHideFormCompleteScreenImage() {
        return hideFormCompleteScreenImage;
    }

    public boolean isHideFormSubmittedScreenImage() {
        return hideFormSubmittedScreenImage;
    }

    public boolean isDisplayProfilePhoto() {
        return displayProfilePhoto;
    }

    /**
     * Capital "URL" in the getter name versus "Url" in the field name.
     */
    public String getChatbotURL(){
        return chatbotUrl;
    }

    /**
     * Can return null as well as true or false, since the field is a wrapper Boolean.
     */
    public Boolean getChatTakePhotoEnabled() {
        return chatTakePhotoEnabled;
    }
    public Boolean getChatChoosePhotoEnabled() {
        return chatChoosePhotoEnabled;
    }
    public Boolean getChatSelectFileEnabled() {
        return chatSelectFileEnabled;
    }

    public boolean isRejectPdfsThatCantBeReadEnabled() {
        return rejectPdfsThatCantBeRead;
    }

    public boolean isDisplayCaseStatusImage() {
        return displayCaseStatusImage;
    }

    public JSONAddressGeocoding getAddressGeocoding() {
        return addressGeocoding;
    }

    public int getNumDaysDeleteInprogressApplicationsOnDevice() {
        return numDaysDeleteInprogressApplicationsOnDevice;
    }

    public int getNumDaysDeleteInprogressFormsOnDevice() {
        return numDaysDeleteInprogressFormsOnDevice;
    }

    public int getNumDaysDeleteInprogressReportsOnDevice() {
        return numDaysDeleteInprogressReportsOnDevice;
    }

    public boolean isScreenCaptureEnabled() {
        return screenCaptureEnabled;
    }

    /**
     * A null array gives an empty, modifiable set instead of null, so callers can iterate or call
     * contains without a null check.
     */
    public Set<String> getAddImmunizationTags() {
        if (addImmunizationTags == null) {
            return new HashSet<>();
        }
        // Duplicates collapse and order is not kept: an array of "flu", "tetanus", "flu" gives a
        // two-element set; changing the set does not touch the stored array.
        return new HashSet<>(Arrays.asList(addImmunizationTags));
    }

    /**
     * Same null-to-empty and fresh-copy handling as getAddImmunizationTags, over the medication
     * tags.
     */
    public Set<String> getAddMedicationTags() {
        if (addMedicationTags == null) {
            return new HashSet<>();
        }
        return new HashSet<>(Arrays.asList(addMedicationTags));
    }

    /**
     * Same handling again, over the treatment tags.
     */
    public Set<String> getAddTreatmentTags() {
        if (addTreatmentTags == null) {
            return new HashSet<>();
        }
        return new HashSet<>(Arrays.asList(addTreatmentTags));
    }

    /**
     * Nullable wrapper, like the other delete-record getters, so null means no value was set
     * rather than false.
     */
    public Boolean getDeleteImmunizationRecords() {
        return deleteImmunizationRecords;
    }

    public Boolean getDeleteMedicationRecords() {
        return deleteMedicationRecords;
    }

    public Boolean getDeleteTreatmentRecords() {
        return deleteTreatmentRecords;
    }

    /**
     * Plain field read; 0 is what a caller sees if no value was set.
     */
    public int getNoteMaximumPhotos() {
        return noteMaximumPhotos;
    }

    public int getClearanceLetterMaxFirms() {
        return clearanceLetterMaxFirms;
    }

    public int getMaxRecentlyViewedFirms() {
        return maxRecentlyViewedFirms;
    }
}
