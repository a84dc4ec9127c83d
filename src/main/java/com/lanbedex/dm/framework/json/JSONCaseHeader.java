package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A case of the user's case list as the server sends it: the case's header values, its clients,
 * its worker and its custom data, without the details (notes, forms, documents...) that
 * JSONCaseDetails carries.
 */
public class JSONCaseHeader {

    private String caseID;
    private String reference;
    private String caseType;
    private String dateAssigned;
    private String username;
    private Date nextVisitStartDateTime;
    private Date nextVisitEndDateTime;
    private Date lastVisitDateTime;
    private String[] tags;
    private JSONLocation location;
    private List<JSONClient> clients;
    private JSONCaseWorker caseworkerDetails;
    private List<DynamicData> caseCustomData;

    public String getCaseID() {
        return caseID;
    }

    public List<JSONClient> getClients() {
        return clients;
    }

    /**
     * Copies the header values onto the case; the case is not saved here and its details stay as
     * they were. The case type and tags are set only when sent, and the location is verified
     * before it is stored.
     */
    public Case assignCaseHeaderDetails(Context context, Case cse, LanbedexSharedPreferences lanbedexSharedPreferences) throws SQLException {
        cse.setSORID(caseID);
        cse.setReference(reference);
        cse.setDateAssigned(dateAssigned);
        cse.setUsername(username);
        cse.setNextVisitStartDateTime(nextVisitStartDateTime);
        cse.setNextVisitEndDateTime(nextVisitEndDateTime);
        cse.setLastVisitDateTime(lastVisitDateTime);

        if (!StringUtil.isNullOrEmpty(caseType)) {
            cse.setCaseType(caseType);
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get("DMCaseType", caseType);
            if (entry != null) {
                cse.setLocalisedCaseType(entry.getValue());
            }
        }

        if (tags != null) {
            cse.setTags(tags);
        }

        if (location != null) {
            LocationUtil.getInstance(context).verifyLocation(location);
            cse.setLocation(location);
        }
        return cse;
    }

    /**
     * Links the case's worker to the case, when one was sent.
     */
    public void addCaseWorkerDetails(Case cse) throws SQLException {
        if (caseworkerDetails != null) {
            caseworkerDetails.insertAndLink(cse.getInternalID(), "CASE");
        }
    }

    /**
     * Updates the stored custom data of the case field by field, adding the fields it lacks.
     */
    public void insertCustomData(Case cse) throws SQLException {
        if (cse == null || caseCustomData == null) {
            return;
        }
        DynamicDataDAO dao = DynamicDataDAO.getInstance();
        List<DynamicData> stored = dao.listByRelatable(cse);
        for (DynamicData data : caseCustomData) {
            DynamicData match = null;
            for (DynamicData storedData : stored) {
                if (storedData.getFieldID().equals(data.getFieldID())) {
                    match = storedData;
                    break;
                }
            }
            if (match == null) {
                data.setRelatable(cse);
                dao.insert(data);
            } else {
                match.setValue(data.getValue());
                dao.update(match);
            }
        }
    }
}
