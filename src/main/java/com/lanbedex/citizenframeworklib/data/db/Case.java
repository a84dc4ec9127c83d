package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * ORMLite table of cases. internalCaseID is the local generated key and caseID the string id.
 * reference and caseID are non-null columns, so an insert without either one fails.
 */
@DatabaseTable
public class Case {

    /**
     * Name used in caseID queries. No columnName is set on caseID, so this must match the field
     * name exactly.
     */
    public static final String COLUMN_NAME_CASE_ID = "caseID";

    /**
     * Assigned by the database on insert. Leave it at 0 on new objects.
     */
    @DatabaseField(generatedId = true)
    private int internalCaseID;

    @DatabaseField(canBeNull = false)
    private String reference;

    @DatabaseField(canBeNull = true)
    private String caseMembers;

    @DatabaseField(canBeNull = false)
    private String caseID;

    @DatabaseField(canBeNull = true)
    private String caseStatus;

    @DatabaseField(canBeNull = true)
    private String caseType;

    @DatabaseField(canBeNull = true)
    private String username;

    @DatabaseField(canBeNull = true)
    private String caseWorkerName;

    @DatabaseField(canBeNull = true)
    private String agencyEmail;

    @DatabaseField(canBeNull = true)
    private String agencyPhone;

    @DatabaseField(canBeNull = true)
    private String agencyMobile;

    @DatabaseField(canBeNull = true)
    private String caseWorkerEmail;

    @DatabaseField(canBeNull = true)
    private String caseWorkerPhone;

    @DatabaseField(canBeNull = true)
    private String caseWorkerMobile;

    @DatabaseField(canBeNull = true)
    private String ebtBalances;

    @DatabaseField(canBeNull = true)
    private String nextCertificationDate; // Next Certification Date

    @DatabaseField(canBeNull = true)
    private String caseStatusExtra;

    @DatabaseField(canBeNull = true)
    private String customData;

    /**
     * Primitive boolean, so it can never be null despite canBeNull. It reads false until set.
     */
    @DatabaseField(canBeNull = true)
    private boolean customDataInMoreDetailsPanel;

    @DatabaseField(canBeNull = true)
    private String customURLLinks;

    /**
     * With no canBeNull given, ORMLite's default applies and null is allowed.
     */
    @DatabaseField
    private String actions;

    @DatabaseField
    private String caseRole;

    @DatabaseField
    private String listCustomBodyText;

    @DatabaseField(canBeNull = true)
    private String otherPartyName;

    @DatabaseField(canBeNull = true)
    private String supportOrderNumber;

    @DatabaseField
    private String startDate;

    /**
     * False on a newly built Case until set explicitly.
     */
    @DatabaseField
    private boolean detailsLoaded;

    /**
     * Both arrays are stored as Java-serialized values, so SQL cannot filter on their contents.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] paymentTypeIDs;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    /**
     * The explicit column name keeps the column fixed if the field is renamed.
     */
    @DatabaseField(columnName = "enrolmentProgressID")
    private long enrolmentProgressID;

    /**
     * Gets reference.
     *
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets reference.
     *
     * @param reference the reference
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Gets caseMembers.
     *
     * @return the caseMembers
     */
    public String getCaseMembers() {
        return caseMembers;
    }

    /**
     * Sets caseMembers.
     *
     * @param caseMembers the case Members
     */
    public void setCaseMembers(String caseMembers) {
        this.caseMembers = caseMembers;
    }

    /**
     * Gets caseID.
     *
     * @return the caseID
     */
    public String getCaseID() {
        return caseID;
    }

    /**
     * Sets caseID
     *
     * @param caseID the caseID
     */
    public void setSORID(String caseID) {
        this.caseID = caseID;
    }

    /**
     * Gets caseStatus
     *
     * @return the caseStatus
     */
    public String getCaseStatus() {
        return caseStatus;
    }

    /**
     * Sets caseStatus
     *
     * @param caseStatus the caseStatus
     */
    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    /**
     * Gets caseType
     *
     * @return the caseType
     */
    public String getCaseType() {
        return caseType;
    }

    /**
     * Sets caseType
     *
     * @param caseType the caseType
     */
    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    /**
     * Getter for username.
     *
     * @return username a String
     */
    public String getUsername() {
        return username;
    }

    /**
     * Setter for username.
     *
     * @param username a String
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for caseWorkerName.
     *
     * @return caseWorkerName a String
     */
    public String getCaseWorkerName() {
        return caseWorkerName;
    }

    /**
     * Setter for caseWorkerName.
     *
     * @param caseWorkerName a String
     */
    public void setCaseWorkerName(String caseWorkerName) {
        this.caseWorkerName = caseWorkerName;
    }

    /**
     * Getter for agencyEmail while returns email
     *
     * @return agencyEmail CaseWorker agencyEmail a String
     */
    public String getAgencyEmail() {
        return agencyEmail;
    }

    /**
     * Setter for agencyEmail,
     *
     * @param agencyEmail a String
     */
    public void setAgencyEmail(String agencyEmail) {
        this.agencyEmail = agencyEmail;
    }

    /**
     * Getter for agencyPhone while returns agencyPhone
     *
     * @return agencyPhone CaseWorker agencyPhone a String
     */
    public String getAgencyPhone() {
        return agencyPhone;
    }

    /**
     * Setter for agencyPhone,
     *
     * @param agencyPhone a String
     */
    public void setAgencyPhone(String agencyPhone) {
        this.agencyPhone = agencyPhone;
    }

    /**
     * Getter for agencyMobile while returns agencyMobile
     *
     * @return agencyMobile CaseWorker agencyMobile a String
     */
    public String getAgencyMobile() {
        return agencyMobile;
    }

    /**
     * Setter for agencyMobile,
     *
     * @param agencyMobile a String
     */
    public void setAgencyMobile(String agencyMobile) {
        this.agencyMobile = agencyMobile;
    }

    /**
     * Getter for caseWorkerEmail while returns email
     *
     * @return caseWorkerEmail CaseWorker caseWorkerEmail a String
     */
    public String getCaseWorkerEmail() {
        return caseWorkerEmail;
    }

    /**
     * Setter for caseWorkerEmail,
     *
     * @param caseWorkerEmail a String
     */
    public void setCaseWorkerEmail(String caseWorkerEmail) {
        this.caseWorkerEmail = caseWorkerEmail;
    }

    /**
     * Getter for caseWorkerPhone while returns caseWorkerPhone
     *
     * @return caseWorkerPhone CaseWorker caseWorkerPhone a String
     */
    public String getCaseWorkerPhone() {
        return caseWorkerPhone;
    }

    /**
     * Setter for caseWorkerPhone,
     *
     * @param caseWorkerPhone a String
     */
    public void setCaseWorkerPhone(String caseWorkerPhone) {
        this.caseWorkerPhone = caseWorkerPhone;
    }

    /**
     * Getter for caseWorkerMobile while returns caseWorkerMobile
     *
     * @return caseWorkerMobile CaseWorker caseWorkerMobile a String
     */
    public String getCaseWorkerMobile() {
        return caseWorkerMobile;
    }

    /**
     * Setter for caseWorkerMobile,
     *
     * @param caseWorkerMobile a String
     */
    public void setCaseWorkerMobile(String caseWorkerMobile) {
        this.caseWorkerMobile = caseWorkerMobile;
    }

    /**
     * Returns null when caseType is null or empty. Otherwise returns the value looked up under
     * "DMCaseType".
     */
    public String getCaseTypeLocalizedString() throws SQLException {
        String newString = null;
        if (!StringUtil.isNullOrEmpty(caseType)) {
            newString = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return newString;
    }

    /**
     * Same as getCaseTypeLocalizedString, but looks the value up under "DMCaseStatus".
     */
    public String getCaseStatusLocalizedString() throws SQLException {
        String newString = null;
        // Only look up a localized value when a case status is set
        if (!StringUtil.isNullOrEmpty(caseStatus)) {
            newString = CodeLookupCollection.getInstance().get("DMCaseStatus", caseStatus).getValue();
        }
        return newString;
    }

    /**
     * Getter for ebtBalances.
     *
     * @return ebtBalances a String
     */
    public String getEbtBalances() {
        return ebtBalances;
    }

    public void setEbtBalances(String ebtBalances) {
        this.ebtBalances = ebtBalances;
    }

    /**
     * Returns null when no date is stored. Otherwise the stored value is parsed as an ISO date
     * string and formatted by DateUtil for display.
     */
    public String getNextCertificationDateAsFormattedString(Context context) {
        if (nextCertificationDate == null) {
            return null;
        }
        return DateUtil.getSystemFormattedDate(context, DateUtil.parseISODateString(nextCertificationDate));
    }


    /**
     * Raw stored string, not formatted.
     */
    public String getNextCertificationDate() {
        return nextCertificationDate;
    }

    public void setNextCertificationDate(String nextCertificationDate) {
        this.nextCertificationDate = nextCertificationDate;
    }

    /**
     * Getter for caseStatusExtra
     *
     * @return caseStatusExtra a String
     */
    public String getCaseStatusExtra() {
        return caseStatusExtra;
    }


    public void setCaseStatusExtra(String caseStatusExtra) {
        this.caseStatusExtra = caseStatusExtra;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public boolean isCustomDataInMoreDetailsPanel() {
        return customDataInMoreDetailsPanel;
    }

    public void setCustomDataInMoreDetailsPanel(boolean customDataInMoreDetailsPanel) {
        this.customDataInMoreDetailsPanel = customDataInMoreDetailsPanel;
    }

    public String getCustomURLLinks() {
        return customURLLinks;
    }

    public void setCustomURLLinks(String customURLLinks) {
        this.customURLLinks = customURLLinks;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public String getSupportOrderNumber() {
        return supportOrderNumber;
    }

    public String getCaseRole() {
        return caseRole;
    }

    public void setOtherPartyName(String otherPartyName) {
        this.otherPartyName = otherPartyName;
    }

    public void setSupportOrderNumber(String supportOrderNumber) {
        this.supportOrderNumber = supportOrderNumber;
    }

    public void setCaseRole(String caseRole) {
        this.caseRole = caseRole;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the detailsLoaded
     */
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    /**
     * @param detailsLoaded the detailsLoaded to set
     */
    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by a caller alter this Case.
     */
    public String[] getPaymentTypeIDs() {
        return paymentTypeIDs;
    }

    /**
     * Keeps the caller's array reference. Later changes to that array show up here and in the next
     * save.
     */
    public void setPaymentTypeIDs(String[] paymentTypeIDs) {
        this.paymentTypeIDs = paymentTypeIDs;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Keeps the caller's array reference, as setPaymentTypeIDs does.
     */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * 0 when never set.
     */
    public long getEnrolmentProgressID() {
        return enrolmentProgressID;
    }

    public void setEnrolmentProgressID(long enrolmentProgressID) {
        this.enrolmentProgressID = enrolmentProgressID;
    }
}
