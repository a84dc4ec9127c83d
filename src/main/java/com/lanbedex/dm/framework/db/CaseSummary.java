/*
 * Stores a case summary row and derives display values from it. Type and status codes become
 * localized text through CodeLookupCollection, and the address with its coordinates becomes a
 * DMLocation. Assigned workers come from CaseWorkerLink rows keyed by the summary's internal ID
 * and the CASE_SUMMARY type, and both the owner lookup and the current-user check walk that list.
 * Custom data is read by SOR ID inside a Transaction. As an image relatable, the summary keeps the
 * photo file names, saves them through CaseSummaryDao, and asks the server for the photo by SOR
 * ID.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ReadOnlyPhotoRelatable;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * The summary of a case that is not downloaded, as a person search or case search shows it.
 */
@DatabaseTable(tableName = "CaseSummary")
public class CaseSummary implements ReadOnlyPhotoRelatable {

    /**
     * CaseSummaryDao.readAtMostOneBySORID queries this column by the same constant, so the field
     * mapping and the query always name the same column.
     */
    static final String COLUMN_NAME_SOR_ID = "sorID";
    /**
     * Related type of the case worker links of case summaries.
     */
    static final String CASE_WORKER_RELATED_TYPE = "CASE_SUMMARY";
    /**
     * Dynamic table screen that holds the custom data of case summaries.
     */
    private static final String CASE_SUMMARY_SCREEN_ID = "caseSummaryDetails";
    /**
     * Code tables that localized searches for the type code and the status code.
     */
    private static final String CASE_TYPE_CODE_TABLE = "DMCaseType";
    private static final String CASE_STATUS_CODE_TABLE = "DMCaseStatus";

    /**
     * Generated by ORMLite on create; this is the relatedID that this summary's case worker links
     * carry.
     */
    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;
    @DatabaseField
    private String reference;
    @DatabaseField
    private String type;
    @DatabaseField
    private String status;
    @DatabaseField
    private String statusDate;
    @DatabaseField
    private String dateOpened;
    @DatabaseField
    private String dateClosed;
    @DatabaseField
    private String address;
    /**
     * Boxed, so either coordinate can be null; getLocation passes both through unchanged.
     */
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    /**
     * Compared with each assigned link's worker ID in getCaseOwner.
     */
    @DatabaseField
    private long caseOwnerWorkerID;
    @DatabaseField
    private boolean viewFullCaseDetails;
    /**
     * Set through the image relatable setters and written to the database by update.
     */
    @DatabaseField
    private String fullPhotoFileName;
    @DatabaseField
    private String thumbnailPhotoFileName;

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    /**
     * isCaseAssignedToCurrentUser runs the inject call before it reads this field.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public String getReference() {
        return reference;
    }

    public String getType() {
        return type;
    }

    public String getLocalizedTypeString() {
        // Goes through localized: a null or empty type gives "", and a code with no table entry is
        // returned unchanged.
        return localized(CASE_TYPE_CODE_TABLE, type);
    }

    public String getStatus() {
        return status;
    }

    public String getLocalizedStatusString() {
        return localized(CASE_STATUS_CODE_TABLE, status);
    }

    public String getStatusDate() {
        return statusDate;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public String getDateClosed() {
        return dateClosed;
    }

    /**
     * The case's address; null when it has none.
     */
    public DMLocation getLocation() {
        // An empty address gives null even when coordinates are stored; otherwise latitude and
        // longitude may each still be null inside the location.
        return StringUtil.isNullOrEmpty(address) ? null : new DMLocation(address, latitude, longitude);
    }

    public boolean isViewFullCaseDetails() {
        return viewFullCaseDetails;
    }

    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                // Keyed by sorID rather than the internal ID, with the CASE relatable type, and
                // run through Transaction.get.
                return DynamicDataDAO.getInstance().listByScreenID(CASE_SUMMARY_SCREEN_ID, sorID,
                        DynamicDataRelatable.RelatableType.CASE);
            }
        });
    }

    /**
     * The links of the case workers assigned to the case.
     */
    public List<CaseWorkerLink> getAssignedCaseWorkerLinks() throws SQLException {
        // Filters on both internalID and CASE_WORKER_RELATED_TYPE, so links of other row types
        // that share the same ID number are left out.
        return CaseWorkerLinkDao.getInstance().listByRelatedID(internalID, CASE_WORKER_RELATED_TYPE);
    }

    /**
     * The link of the case worker who owns the case; null when no assigned worker owns it.
     */
    public CaseWorkerLink getCaseOwner() throws SQLException {
        // Returns the first link whose worker ID equals caseOwnerWorkerID. With owner 42 and links
        // for workers 7 and 42, the second link is returned.
        for (CaseWorkerLink link : getAssignedCaseWorkerLinks()) {
            if (link.getWorkerID() == caseOwnerWorkerID) {
                return link;
            }
        }
        return null;
    }

    /**
     * Whether the signed-in user is one of the case workers assigned to the case.
     */
    public boolean isCaseAssignedToCurrentUser() {
        // Fills sharedPreferences, which the next line reads.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Declared final so the anonymous Getter can use it. A null user makes every comparison
        // below fail, so the result is false.
        final String currentUser = sharedPreferences.getCurrentAuthName();
        Boolean assigned = Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                for (CaseWorkerLink link : getAssignedCaseWorkerLinks()) {
                    // Looks up each link's worker ID as a CaseWorker; a missing worker is skipped
                    // and the loop goes on.
                    CaseWorker worker = CaseWorkerDao.getInstance().readAtMostOne(link.getWorkerID());
                    // The comparison ignores case, so a current user "JDoe" matches the worker
                    // "jdoe".
                    if (worker != null && currentUser != null && currentUser.equalsIgnoreCase(worker.getUserName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Boolean.TRUE.equals turns a null result from Transaction.get into false, where unboxing
        // would throw.
        return Boolean.TRUE.equals(assigned);
    }

    /**
     * Shared by both localized getters. For the code "OPEN" it returns the table entry's value
     * when one exists and "OPEN" itself when none does.
     */
    private static String localized(String codeTable, String code) {
        if (StringUtil.isNullOrEmpty(code)) {
            return "";
        }
        CodeLookupEntry entry = CodeLookupCollection.getInstance().get(codeTable, code);
        return entry == null ? code : entry.getValue();
    }

    // ImageRelatable: the photo of the case, as the server has it.

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CASE_SUMMARY;
    }

    @Override
    public void update() throws SQLException {
        // Writes the whole row, including any photo file names set just before.
        CaseSummaryDao.getInstance().update(this);
    }

    @Override
    public String getFullPhotoFileName() {
        return fullPhotoFileName;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        this.fullPhotoFileName = fullPhotoFileName;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    @Override
    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPhotoFileName = thumbnailPhotoFileName;
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        // Asynchronous mode makes the call return at once; the photo arrives later through
        // serverResponse.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        // The request names the case by sorID, the server's ID, and not by the local internal ID.
        serverRequestUtil.readCasePhoto(new JSONReadCasePhotoRequest(sorID));
    }

    @Override
    public String getDialogHeading(Context context) {
        return reference;
    }

    @Override
    public String getOfflineText(Context context) {
        return context.getString(R.string.case_photo_offline);
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.case_photo_header);
    }
}
