package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.forms.util.ExternalFormsDataTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * The details of an emergency case: its header values, the case it was transferred to, and its
 * members, notes, assessments, forms, documents and attachments.
 */
public class JSONEmergencyCaseDetails {

    private String emergencyCaseID;
    private String reference;
    private String createdDateTime;
    private String status;
    private String transferCaseID;
    private String transferCaseReference;
    /**
     * Read through a custom adapter and kept as a string, as for a case.
     */
    @JsonAdapter(ExternalFormsDataTypeAdapter.class)
    private String externalFormData;
    private List<JSONClient> members;
    private List<JSONNote> notes;
    private List<JSONAssessment> assessments;
    private List<JSONFormInstance> forms;
    private List<JSONDocument> documentHeaders;
    private List<JSONAttachmentHeader> attachmentHeaders;

    public String getEmergencyCaseID() {
        return emergencyCaseID;
    }

    public String getReference() {
        return reference;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferCaseID() {
        return transferCaseID;
    }

    public String getTransferCaseReference() {
        return transferCaseReference;
    }

    public String getExternalFormData() {
        return externalFormData;
    }

    public List<JSONClient> getMembers() {
        return members;
    }

    public List<JSONNote> getNotes() {
        return notes;
    }

    public List<JSONAssessment> getAssessments() {
        return assessments;
    }

    public List<JSONFormInstance> getForms() {
        return forms;
    }

    public List<JSONDocument> getDocumentHeaders() {
        return documentHeaders;
    }

    public List<JSONAttachmentHeader> getAttachmentHeaders() {
        return attachmentHeaders;
    }
}
