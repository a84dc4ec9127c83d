/*
 * Carries the fields of a submitted report, form or application, and toSubmittedForm turns them
 * into a SubmittedForm record. The reportType argument picks which ID field and which code
 * families are used. Each date falls back from its date field to its date-time field. Client,
 * custom-link and document lists are stored as JSON strings. The raw type and status codes are
 * resolved to display values through CodeLookupCollection, and the raw codes are kept as well.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JSONSubmittedForm {
    private String selfServiceFormID;
    private String applicationID;
    private String reportID;
    private String reference;
    private String status;
    private String type;
    private String summary;
    private String dateSubmitted;
    private String dateCreated;
    private String submittedDateTime;
    private String createdDateTime;
    private String otherPartyName;
    private List<ApplicationDocument> applicationDocuments;
    private boolean documentInd;
    private boolean canDelete;
    private boolean canWithdrawApplication;
    private String withdrawAlertText;
    private List<JSONClientAndCaseID> clients;
    private List<CustomURLLink> customURLLinks;
    private List<JSONProgram> programs;

    /**
     * reportType must be "REPORT", "FORM" or "APPLICATION" for an ID and code families to be
     * chosen; any other value leaves all three null. A null reportType throws NullPointerException
     * at the string switch.
     */
    public SubmittedForm toSubmittedForm(String reportType) {
        SubmittedForm submittedForm = new SubmittedForm();

        String submittedID = null;
        String applicationTypeCodeFamily = null;
        String applicationStatusCodeFamily = null;
        // For example, "FORM" takes selfServiceFormID as the ID and looks up type in DMFormType
        // and status in DMFormStatus.
        switch (reportType) {
            case "REPORT": {
                submittedID = reportID;
                applicationTypeCodeFamily = "DMReportType";
                applicationStatusCodeFamily = "DMReportStatus";
                break;
            }
            case "FORM": {
                submittedID = selfServiceFormID;
                applicationTypeCodeFamily = "DMFormType";
                applicationStatusCodeFamily = "DMFormStatus";
                break;
            }
            case "APPLICATION": {
                submittedID = applicationID;
                applicationTypeCodeFamily = "DMApplicationType";
                applicationStatusCodeFamily = "DMApplicationStatus";
                break;
            }
        }

        submittedForm.setSubmittedID(submittedID);
        submittedForm.setReference(reference);
        // The raw codes are stored next to the display values set below, so the record keeps the
        // original code even when a lookup finds nothing.
        submittedForm.setRawStatus(status);
        submittedForm.setRawType(type);
        // The record's type gets the reportType category, not the JSON type code, which goes to
        // rawType above.
        submittedForm.setType(reportType);
        submittedForm.setSummaryText(summary);

        // A null or empty dateSubmitted falls back to submittedDateTime. For example,
        // dateSubmitted "" with submittedDateTime set stores submittedDateTime.
        if (StringUtil.isNullOrEmpty(dateSubmitted)) {
            submittedForm.setSubmittedDate(submittedDateTime);
        } else {
            submittedForm.setSubmittedDate(dateSubmitted);
        }

        if (StringUtil.isNullOrEmpty(dateCreated)) {
            submittedForm.setCreatedDate(createdDateTime);
        } else {
            submittedForm.setCreatedDate(dateCreated);
        }

        submittedForm.setOtherPartyName(otherPartyName);
        submittedForm.setDocumentIndicator(documentInd);

        submittedForm.setCanWithdrawApplication(canWithdrawApplication);
        submittedForm.setWithdrawAlertText(withdrawAlertText);

        submittedForm.setCanDelete(canDelete);

        // A missing or empty client list is stored as null rather than as an empty JSON array.
        if (clients == null || clients.isEmpty()) {
            submittedForm.setClients(null);
        } else {
            List<PersonInfo> personInfoList = new ArrayList<>();
            for (int i = 0; i < clients.size(); i++) {
                JSONClientAndCaseID clientAndCaseID = clients.get(i);
                // Each client becomes a PersonInfo with a fixed "CHILD" value and an empty string
                // as its last two arguments.
                PersonInfo personInfo = new PersonInfo(clientAndCaseID.getClientID(), clientAndCaseID.getFirstName(),
                        clientAndCaseID.getLastName(), "CHILD", "");
                personInfoList.add(personInfo);
            }
            submittedForm.setClients(new Gson().toJson(personInfoList));
        }

        // Unlike clients and documents, an empty link list is still serialized, giving "[]". A
        // null list leaves the field unset instead of setting it to null.
        if (customURLLinks != null) {
            // The anonymous TypeToken subclass keeps the generic List<CustomURLLink> type, so Gson
            // serializes with the element type.
            Type linkType = new TypeToken<List<CustomURLLink>>() {
            }.getType();
            submittedForm.setCustomURLLinks(new Gson().toJson(customURLLinks, linkType));

        }

        CodeLookupCollection coll = CodeLookupCollection.getInstance();
        CodeLookupEntry applType = coll.get(applicationTypeCodeFamily, type);
        // When no entry matches, the display type is left unset and only rawType holds the code.
        if (applType != null) {
            submittedForm.setApplicationType(applType.getValue());
        }
        CodeLookupEntry applStat = coll.get(applicationStatusCodeFamily, status);
        if (applStat != null) {
            submittedForm.setStatus(applStat.getValue());
        }

        // As with clients, a missing or empty document list is stored as null.
        if (applicationDocuments == null || applicationDocuments.isEmpty()) {
            submittedForm.setApplicationDocuments(null);
        } else {
            Type documentsType = new TypeToken<List<ApplicationDocument>>() {
            }.getType();
            submittedForm.setApplicationDocuments(new Gson().toJson(applicationDocuments, documentsType));
        }

        return submittedForm;
    }

    /**
     * programs is not used by toSubmittedForm and is only exposed through this getter.
     */
    public List<JSONProgram> getPrograms() {
        return programs;
    }
}
