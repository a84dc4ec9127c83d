/*
 * Stores one citizen-side form record per row through ORMLite, linking a shared FormInstance and
 * CaseFormType and adding list-view data such as the localised type and status, the owner's
 * username and the system-of-record ID. Clients and application documents are kept as JSON text
 * columns. clients() and getApplicationDocuments() parse them with Gson on every call, and
 * setApplicationDocumentFileDetails writes the whole list back as JSON after a change. The two
 * foreign objects are refreshed through FormInstanceDao and CaseFormTypeDao on each getter call,
 * so those DAOs must already be set up, as the user database helper's initDAOs does. updateStatus
 * must run after type and status are set to recompute the localised status shown in lists.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.applications.ApplicationDocument;
import com.lanbedex.citizenframeworklib.applications.FormDocumentFile;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class CitizenFormInstance implements FormInstanceListRow {
    /**
     * Column names for building queries. Fields without an explicit columnName get their field
     * name as column name under ORMLite's default, and these strings match those field names.
     */
    public static final String TABLE_NAME = "CitizenFormInstance";
    public static final String COLUMN_NAME_USERNAME = "username";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID = "sorCaseFormInstanceID";
    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";
    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
    public static final String COLUMN_NAME_CLIENTS = "clients";
    public static final String COLUMN_NAME_SAVED_VERSION_NUMBER = "savedVersionNumber";
    public static final String COLUMN_NAME_EDITABLE = "editable";
    public static final String COLUMN_NAME_CAN_DELETE = "canDelete";
    public static final String COLUMN_NAME_LOCAL_CHANGES = "localChanges";
    public static final String COLUMN_NAME_LAST_FORM_INDEX = "lastFormIndex";
    static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";

    @DatabaseField(generatedId = true)
    private long internalID;
    /**
     * Foreign reference: the row stores only the FormInstance's ID, and the object held here may
     * carry just that ID until getFormInstance refreshes it.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormInstance formInstance;
    @DatabaseField(canBeNull = false)
    private String username;
    @DatabaseField(canBeNull = false)
    private Date createdDateTime;
    @DatabaseField
    private String type;
    @DatabaseField
    private String status;
    @DatabaseField(canBeNull = false)
    private boolean editable;
    /**
     * Optional parent link made of the relatable kind and the parent's internal ID.
     * parentInternalID is a primitive, so a parent never set reads as 0.
     */
    @DatabaseField(canBeNull = true)
    private FormRelatable.RELATABLE_TYPE parentType;
    @DatabaseField(canBeNull = true)
    private long parentInternalID;
    @DatabaseField
    private String lastFormIndex;
    @DatabaseField(canBeNull = true)
    private String sorCaseFormInstanceID;
    @DatabaseField(canBeNull = false, foreign = true)
    private CaseFormType caseFormType;

    /**
     * JSON array of PersonInfo, read by clients(). Null or empty text means no clients.
     */
    @DatabaseField(columnName = COLUMN_NAME_CLIENTS)
    private String clients;
    @DatabaseField
    private String localisedFormType;
    @DatabaseField
    private String localisedStatus;
    /**
     * JSON array of ApplicationDocument. getApplicationDocuments parses it, and
     * setApplicationDocumentFileDetails rewrites it.
     */
    @DatabaseField
    private String applicationDocuments;

    /**
     * Starts at -1, which is the value a row reports until a saved version number is set.
     */
    @DatabaseField(columnName = COLUMN_NAME_SAVED_VERSION_NUMBER)
    private int savedVersionNumber = -1;
    @DatabaseField(columnName = COLUMN_NAME_CAN_DELETE)
    private boolean canDelete;

    @DatabaseField(columnName = COLUMN_NAME_LOCAL_CHANGES)
    private boolean localChanges;

    public String getSORCaseFormInstanceID() {
        return sorCaseFormInstanceID;
    }

    public void setSORCaseFormInstanceID(String sorCaseFormInstanceID) {
        this.sorCaseFormInstanceID = sorCaseFormInstanceID;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Refreshes on each call, so the fields of the linked FormInstance are loaded from the
     * database rather than left as only its ID. A failed read surfaces as SQLException.
     */
    public FormInstance getFormInstance() throws SQLException {
        FormInstanceDao.getInstance().refresh(formInstance);
        return formInstance;
    }

    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    /**
     * Same refresh-on-read as getFormInstance, but through CaseFormTypeDao.
     */
    public CaseFormType getCaseFormType() throws SQLException {
        CaseFormTypeDao.getInstance().refresh(caseFormType);
        return caseFormType;
    }

    public void setCaseFormType(CaseFormType caseFormType) {
        this.caseFormType = caseFormType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * List ordering for these rows uses the creation time.
     */
    @Override
    public Date getOrderDate() {
        return createdDateTime;
    }

    @Override
    public String getLocalisedType() {
        return this.localisedFormType;
    }

    @Override
    public String getLocalisedStatus() {
        return this.localisedStatus;
    }

    public void setLocalisedStatus(String localisedStatus) {
        this.localisedStatus = localisedStatus;
    }

    /**
     * Recomputes localisedStatus from status and type: the type picks a code-lookup table, and the
     * entry's value becomes the localised text. For example, type "REPORT" with status "X" looks
     * up "X" in DMReportStatus, and if no entry comes back, localisedStatus becomes null.
     */
    public void updateStatus() {
        // A null or empty status clears the localised text without a lookup, so type is not read
        // on this path.
        if (StringUtil.isNullOrEmpty(this.status)) {
            this.localisedStatus = null;
            return;
        }

        String lookupTable = null;
        // Switching on a String throws NullPointerException when type is null, so type must be set
        // whenever status is non-empty. A type outside the three cases leaves lookupTable null.
        switch (this.type) {
            case "APPLICATION":
                lookupTable = "DMApplicationStatus";
                break;
            case "REPORT":
                lookupTable = "DMReportStatus";
                break;
            case "FORM":
                lookupTable = "DMFormStatus";
                break;
        }
        final CodeLookupEntry entry = CodeLookupCollection.getInstance().get(lookupTable, this.status);
        this.localisedStatus = (entry != null) ? entry.getValue() : null;
    }

    @Override
    public String getSummary() {
        // getFormInstance throws the checked SQLException, so the read runs inside a
        // Transaction.Getter whose get may throw, which lets this override return a plain String.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getFormInstance().getSummary();
            }
        });
    }

    @Override
    public String getReference() {
        // No reference is kept for these rows, so this always returns null.
        return null;
    }

    public void setLocalisedFormType(String localisedFormType) {
        this.localisedFormType = localisedFormType;
    }

    @Override
    public boolean canDelete() {
        return this.canDelete;
    }

    /**
     * Parses the clients JSON with Gson on each call. Null or empty text gives an immutable empty
     * list, so callers must not add to that result.
     */
    @Override
    public List<PersonInfo> clients() {
        if (TextValidator.isNullOrEmpty(clients)) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the generic List<PersonInfo> type, which Gson
        // needs to build PersonInfo elements instead of untyped maps.
        Type listType = new TypeToken<List<PersonInfo>>() {
        }.getType();
        return new Gson().fromJson(clients, listType);
    }

    public int getSavedVersionNumber() {
        return savedVersionNumber;
    }

    public void setSavedVersionNumber(int savedVersionNumber) {
        this.savedVersionNumber = savedVersionNumber;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean hasLocalChanges() {
        return localChanges;
    }

    public void setLocalChanges(boolean localChanges) {
        this.localChanges = localChanges;
    }

    /**
     * Returns the same field as getSORCaseFormInstanceID.
     */
    @Override
    public String getSORID() {
        return sorCaseFormInstanceID;
    }

    public String getLastFormIndex() {
        return lastFormIndex;
    }

    public void setLastFormIndex(String lastFormIndex) {
        this.lastFormIndex = lastFormIndex;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    /**
     * Unlike clients(), an empty column yields a new mutable ArrayList rather than an immutable
     * empty list.
     */
    public List<ApplicationDocument> getApplicationDocuments() {
        if (StringUtil.isNullOrEmpty(applicationDocuments)) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<ApplicationDocument>>() {
        }.getType();
        return new Gson().fromJson(applicationDocuments, listType);
    }

    public void setApplicationDocuments(String applicationDocuments) {
        this.applicationDocuments = applicationDocuments;
    }

    /**
     * Copies the file name, extension and title from formDocumentFile into the first document
     * whose ID equals documentId, then re-serialises the whole list. With no match, the list
     * content is written back unchanged, and with an empty column the column becomes "[]". Every
     * stored document needs a non-null ID, since equals is called on it.
     */
    public void setApplicationDocumentFileDetails(String documentId, FormDocumentFile formDocumentFile) {
        List<ApplicationDocument> existingApplicationDocuments = getApplicationDocuments();
        for (ApplicationDocument doc : existingApplicationDocuments) {
            if (doc.getDocumentID().equals(documentId)) {
                doc.setFileName(formDocumentFile.getFileName());
                doc.setExtension(formDocumentFile.getExtension());
                doc.setFileTitle(formDocumentFile.getFileTitle());
                break;
            }
        }
        // The edit only changed the parsed copy, so writing the JSON back is what keeps it on this
        // object. Saving the row to the database is left to the caller.
        String updatedApplicationDocumentsJson = new Gson().toJson(existingApplicationDocuments);
        setApplicationDocuments(updatedApplicationDocumentsJson);
    }

    /**
     * Finds the first document whose ID equals documentId and builds a FormDocumentFile only when
     * that document has a file name. A null or empty ID, no match, or a match without a file name
     * all return null.
     */
    public FormDocumentFile getApplicationDocumentFile(String documentId) {
        if (StringUtil.isNullOrEmpty(documentId)) {
            return null;
        }
        List<ApplicationDocument> existingApplicationDocuments = getApplicationDocuments();
        for (ApplicationDocument doc : existingApplicationDocuments) {
            if (doc.getDocumentID().equals(documentId)) {
                if (StringUtil.isNotNullOrEmpty(doc.getFileName())) {
                    // Once a file name is present, the extension and title must also be non-null,
                    // or requireNonNull throws NullPointerException.
                    return new FormDocumentFile(
                            Objects.requireNonNull(doc.getFileName()),
                            Objects.requireNonNull(doc.getExtension()),
                            Objects.requireNonNull(doc.getFileTitle())
                    );
                }
                // Stops at the first match even when it has no file name, so later documents with
                // the same ID are never checked.
                break;
            }
        }
        return null;
    }
}
