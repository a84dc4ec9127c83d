/*
 * Holds one case's details and copies them to and from a Case database row.
 * assignDetailsToDBObject flattens lists into delimited or Gson JSON strings and the enrolment
 * progress into an ID. setDetailsFromDBObject reverses that and reloads the progress through
 * ProgressGroupLoader. customData and actions stay as raw JSON text and are parsed on demand:
 * toMap turns custom fields into key/value pairs and listActions builds Action objects bound to
 * the case ID. Code-table lookups turn the status and type codes into localized text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.text.TextUtils;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Case;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.progressgrouplib.data.ProgressGroupLoader;
import com.lanbedex.progressgrouplib.data.models.ProgressStagesListData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseData extends BaseDMData<Case> {

    /**
     * Separator used to flatten caseMembers into one database column. A member containing it would
     * come back split into separate entries.
     */
    private static final String DB_MEMBER_DELIMITER = "--";

    /**
     * Role value that selects the CP details screen in getDetailsScreenID.
     */
    public static final String ROLE_CP = "CP";

    private String caseID;
    private String reference;
    private String caseType;
    private String caseStatus;
    private String username;
    private String nextCertificationDate;

    private String caseWorkerName;
    private String agencyEmail;
    private String agencyMobile;
    private String agencyPhone;
    private String caseWorkerEmail;
    private String caseWorkerMobile;
    private String caseWorkerPhone;
    private String supportOrderNumber;
    private String startDate;
    private String caseStatusFurtherInfo;
    private List<String> caseMembers;
    private List<BalanceData> ebtBalances;
    @DMExclusionStrategy.DMExclude
    private String customData;
    private List<CustomURLLink> customURLLinks;
    private boolean customDataInMoreDetailsPanel;
    private String otherPartyName;
    private String caseRole;
    /**
     * Copied to and from the row and exposed through isDetailsLoaded and the package-private
     * setter.
     */
    private boolean detailsLoaded;
    private String[] paymentTypeIDs;
    @DMExclusionStrategy.DMExclude
    private String actions;
    private String listCustomBodyText;
    private String[] tags;
    @DMExclusionStrategy.DMExclude
    private ProgressStagesListData enrolmentProgress;

    public CaseData() {

    }

    /**
     * Writes every field into the given row. caseMembers and customURLLinks are written only when
     * non-null, so a null list leaves the row's existing value unchanged.
     */
    @Override
    protected void assignDetailsToDBObject(Case dbObject) {
        // The case ID is stored with setSORID and read back with getCaseID.
        dbObject.setSORID(caseID);
        dbObject.setReference(reference);
        dbObject.setCaseType(caseType);
        dbObject.setCaseWorkerName(caseWorkerName);
        dbObject.setCaseWorkerEmail(caseWorkerEmail);
        dbObject.setCaseWorkerMobile(caseWorkerMobile);
        dbObject.setCaseWorkerPhone(caseWorkerPhone);
        dbObject.setAgencyEmail(agencyEmail);
        dbObject.setAgencyMobile(agencyMobile);
        dbObject.setAgencyPhone(agencyPhone);
        dbObject.setCaseStatus(caseStatus);
        dbObject.setUsername(username);
        Gson gson = new Gson();
        // Gson writes a null list as the text "null", which fromJson turns back into null on read,
        // so an absent balance list round-trips as null.
        dbObject.setEbtBalances(gson.toJson(ebtBalances));
        dbObject.setNextCertificationDate(nextCertificationDate);
        if (caseMembers != null) {
            // For example, members ["A","B"] are stored as "A--B".
            dbObject.setCaseMembers(TextUtils.join(DB_MEMBER_DELIMITER, caseMembers));
        }
        dbObject.setCaseStatusExtra(caseStatusFurtherInfo);
        dbObject.setCustomData(customData);
        dbObject.setCustomDataInMoreDetailsPanel(customDataInMoreDetailsPanel);
        if (customURLLinks != null) {
            // The TypeToken keeps the list's element type so Gson serializes each entry as a
            // CustomURLLink.
            Type customURLLinksType = new TypeToken<List<CustomURLLink>>(){}.getType();
            dbObject.setCustomURLLinks(gson.toJson(customURLLinks, customURLLinksType));
        }
        dbObject.setOtherPartyName(otherPartyName);
        dbObject.setCaseRole(caseRole);
        dbObject.setStartDate(startDate);
        dbObject.setSupportOrderNumber(supportOrderNumber);
        dbObject.setDetailsLoaded(detailsLoaded);
        dbObject.setPaymentTypeIDs(paymentTypeIDs);
        dbObject.setActions(actions);
        dbObject.setListCustomBodyText(listCustomBodyText);
        dbObject.setTags(tags);
        // -1 records that the case has no enrolment progress attached.
        if (enrolmentProgress == null) {
            dbObject.setEnrolmentProgressID(-1L);
        } else {
            dbObject.setEnrolmentProgressID(enrolmentProgress.getInternalID());
        }
    }

    /**
     * Mirrors assignDetailsToDBObject. caseMembers and customURLLinks are replaced only when the
     * row holds a value; otherwise they keep whatever this object already had.
     */
    @Override
    public void setDetailsFromDBObject(Case dbObject) {

        caseID = dbObject.getCaseID();
        reference = dbObject.getReference();
        caseType = dbObject.getCaseType();
        caseWorkerName = dbObject.getCaseWorkerName();
        agencyEmail = dbObject.getAgencyEmail();
        agencyMobile = dbObject.getAgencyMobile();
        agencyPhone = dbObject.getAgencyPhone();
        caseWorkerEmail = dbObject.getCaseWorkerEmail();
        caseWorkerMobile = dbObject.getCaseWorkerMobile();
        caseWorkerPhone = dbObject.getCaseWorkerPhone();
        caseStatus = dbObject.getCaseStatus();
        username = dbObject.getUsername();
        Gson gson = new Gson();
        Type balanceListType = new TypeToken<List<BalanceData>>(){}.getType();
        ebtBalances = gson.fromJson(dbObject.getEbtBalances(), balanceListType);
        nextCertificationDate = dbObject.getNextCertificationDate();
        String caseMemberDBString = dbObject.getCaseMembers();
        if (caseMemberDBString != null) {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove members.
            caseMembers = Arrays.asList(caseMemberDBString.split(DB_MEMBER_DELIMITER));
        }
        caseStatusFurtherInfo = dbObject.getCaseStatusExtra();
        customData = dbObject.getCustomData();
        customDataInMoreDetailsPanel = dbObject.isCustomDataInMoreDetailsPanel();
        gson = new Gson();
        if (dbObject.getCustomURLLinks() != null) {
            Type customURLLinksType = new TypeToken<ArrayList<CustomURLLink>>(){}.getType();
            customURLLinks = gson.fromJson(dbObject.getCustomURLLinks(), customURLLinksType);
        }
        otherPartyName = dbObject.getOtherPartyName();
        caseRole = dbObject.getCaseRole();
        supportOrderNumber = dbObject.getSupportOrderNumber();
        startDate = dbObject.getStartDate();
        detailsLoaded = dbObject.isDetailsLoaded();
        paymentTypeIDs = dbObject.getPaymentTypeIDs();
        actions = dbObject.getActions();
        listCustomBodyText = dbObject.getListCustomBodyText();
        tags = dbObject.getTags();
        long progressInternalID = dbObject.getEnrolmentProgressID();
        // The progress object is rebuilt from its stored ID, which is -1 when none was saved.
        enrolmentProgress = ProgressGroupLoader.INSTANCE.readTrackedProgressData(progressInternalID);
    }

    public String getCaseID() {
        return caseID;
    }

    public String getReference() {
        return reference;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public String getCaseStatusLocalizedString() {
        // Looks up the status code in the DMCaseStatus code table.
        return CodeLookupCollection.getInstance().get("DMCaseStatus", caseStatus).getValue();
    }

    public String getCaseType() {
        return caseType;
    }

    public String getCaseTypeLocalizedString() {
        // Looks up the type code in the DMCaseType code table.
        return CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
    }

    public Date getNextCertificationDate() {
        // The stored value is an ISO date string. An unset date gives null rather than a parse.
        if (nextCertificationDate != null) {
            return DateUtil.parseISODateString(nextCertificationDate);
        } else {
            return null;
        }
    }

    public boolean isCustomDataInMoreDetailsPanel() {
        return customDataInMoreDetailsPanel;
    }

    public List<CustomURLLink> getCustomURLLinks() {
        return customURLLinks;
    }

    public String getUsername() {
        return username;
    }

    public String getCaseWorkerName() {return caseWorkerName;}

    public String getAgencyEmail() {return agencyEmail;}
    public String getAgencyPhone() {return agencyPhone;}
    public String getAgencyMobile() {return agencyMobile;}

    public String getCaseWorkerEmail() {return caseWorkerEmail;}
    public String getCaseWorkerPhone() {return caseWorkerPhone;}
    public String getCaseWorkerMobile() {return caseWorkerMobile;}

    public String getCaseStatusFurtherInfo() {
        return caseStatusFurtherInfo;
    }

    public String getCaseMembers(Context context) {
        // Returns null for a missing or empty list. For example, ["A","B"] with separator ", "
        // gives "A, B".
        if (caseMembers != null && caseMembers.size() > 0) {
            String separator = context.getString(R.string.case_members_separator);
            return TextUtils.join(separator, caseMembers);
        }
        return null;
    }

    public List<BalanceData> getEbtBalances() {
        return ebtBalances;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getOtherPartyName() {return otherPartyName;}

    public String getCaseRole() {
        return caseRole;
    }

    public HashMap<String, String> toMap() {
        // Defaults to including the core fields.
        return toMap(true);
    }

    // Note the core fields include the other party
    public HashMap<String, String> toMap(boolean includeCoreFields) {
        // Core fields go in first and custom fields after them. A custom fieldID equal to a core
        // key, such as "reference", therefore overwrites the core value.
        HashMap<String, String> map = new HashMap<>();


        if (includeCoreFields) {
            map.put("otherPartyName", otherPartyName);
            map.put("reference", reference);
            map.put("caseStatus", caseStatus);
            map.put("supportOrderNumber", supportOrderNumber);
            map.put("startDate", startDate);
            map.put("caseType", caseType);
            map.put("caseStatusFurtherInfo", caseStatusFurtherInfo);
        }

        if (!StringUtil.isNullOrEmpty(customData)) {
            try {
                JSONArray jArray = new JSONArray(customData);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String fieldID = jsonObject.getString("fieldID");
                    String value = jsonObject.getString("value");
                    map.put(fieldID, value);
                }
            } catch (JSONException e) {
                // Unlike listActions, malformed custom data is not logged and skipped but surfaces
                // to the caller as an unchecked exception.
                throw new RuntimeException("Failed to parse custom data", e);
            }

        }

        return map;
    }


        /*
            Returns the CP screen only when the role is CP; every other role gets the NCP screen
         */
    public String getDetailsScreenID() {
        // Calling equals on the constant keeps a null caseRole safe, and a null role falls through
        // to the NCP screen.
        if(ROLE_CP.equals(caseRole))
            return "CP_CASE_DETAILS";

        return "NCP_CASE_DETAILS";
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    /**
     * Package-private, so only classes in this package can change the flag.
     */
    void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public String[] getPaymentTypeIDs() {
        return paymentTypeIDs;
    }

    public void setPaymentTypeIDs(String[] paymentTypeIDs) {
        this.paymentTypeIDs = paymentTypeIDs;
    }

    public List<Action> listActions() {
        final String LABEL_KEY = "label";
        final String TYPE_KEY = "type";
        final String VALUE_KEY = "value";
        final String CASE_ID_KEY = "caseID";

        List<Action> actionList = new ArrayList<>();

        // A null or empty actions string yields an empty list.
        if (StringUtil.isNotNullOrEmpty(actions)) {
            try {
                JSONArray actionsArray = new JSONArray(actions);
                for (int i = 0, size = actionsArray.length(); i < size; i++) {
                    // Each entry must carry label, type and value. A missing key throws, and the
                    // entries parsed before it are kept.
                    JSONObject actionJson = actionsArray.getJSONObject(i);
                    String label = actionJson.getString(LABEL_KEY);
                    String type = actionJson.getString(TYPE_KEY);
                    String value = actionJson.getString(VALUE_KEY);
                    HashMap<String, String> binding = new HashMap<>();
                    // Each action gets its own binding map carrying this case's ID. For example,
                    // entry {label:"Pay", type:"SCREEN", value:"X"} on case 12 becomes
                    // Action("Pay","SCREEN","X",{caseID:"12"}).
                    binding.put(CASE_ID_KEY, caseID);
                    actionList.add(new Action(label, type, value, binding));
                }
            } catch (JSONException jsonException) {
                // The error is logged and the partial list is still returned.
                LogUtil.error("CaseData", jsonException);
            }
        }

        return actionList;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public String[] getTags() {
        return tags;
    }

    public ProgressStagesListData getEnrolmentProgress() {
        return enrolmentProgress;
    }

    /**
     * Replaces the attached progress. assignDetailsToDBObject then stores its internal ID, or -1
     * if it is null.
     */
    public void setEnrolmentProgress(ProgressStagesListData enrolmentProgress) {
        this.enrolmentProgress = enrolmentProgress;
    }
}
