/*
 * ORMLite-persisted record of one case form instance, tying a FormInstance and a CaseFormType
 * through foreign keys and a parent relatable through a stored internal ID plus type pair. The
 * getters for the foreign objects refresh them through their DAOs before returning, so they hit
 * the database and throw SQLException. Interface methods that cannot declare checked exceptions
 * run their lookups inside Transaction.get. Completion and permission fields change only in memory
 * through setters or updateData, and the caller must persist the row. prepopulatedExternalData has
 * no column, so it lives only on the in-memory object.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.ui.viewmodels.XFormType;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@DatabaseTable(tableName = "CaseFormInstance")
public final class CaseFormInstance extends LogicallyDeletable implements Uploadable, DynamicDataRelatable, XFormInstance {
    
    /**
     * These constants equal the field names because ORMLite uses a field's name as its column name
     * unless columnName is given; renaming a field silently changes the column they refer to.
     */
    public static final String COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID = "sorCaseFormInstanceID";
    
    public static final String COLUMN_NAME_TYPE = "type";
    
    static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";
    
    public static final String COLUMN_NAME_EDITABLE = "editable";
    
    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";
    
    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
    
    public static final String COLUMN_NAME_USERNAME = "username";
    
    /**
     * Assigned by the database on insert, so it is 0 on an object that has not been created yet.
     */
    @DatabaseField(generatedId = true)
    private long internalCaseFormInstanceID;
    
    @DatabaseField(canBeNull = true)
    private String sorCaseFormInstanceID;
    
    @DatabaseField(canBeNull = false)
    private boolean editable;
    
    @DatabaseField(canBeNull = false)
    private Date createdDateTime;
    
    @DatabaseField(canBeNull = false)
    private String username;
    
    /**
     * A foreign field stores only the referenced row's ID; after a query this object holds just
     * that ID until refreshed, which is why getFormInstance calls refresh first.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormInstance formInstance;
    
    @DatabaseField(canBeNull = false, foreign = true)
    private CaseFormType caseFormType;

    /**
     * With parentType, identifies the parent relatable; both are written only by setFormRelatable
     * and read back by getFormRelatable.
     */
    @DatabaseField(canBeNull = true) private long parentInternalID;
    @DatabaseField(canBeNull = true) private FormRelatable.RELATABLE_TYPE parentType;
    
    @DatabaseField
    private String type;
    
    @DatabaseField
    private String status;

    @DatabaseField
    private String localisedStatus;
    
    @DatabaseField(columnName = "canDelete")
    private boolean canDelete;
    
    @DatabaseField(columnName = "canComplete")
    private boolean canComplete;
    
    @DatabaseField(columnName = "completedDateTime")
    private String completedDateTime;
    
    @DatabaseField(columnName = "completedBy")
    private String completedBy;
    
    @DatabaseField(columnName = "completedByFullName")
    private String completedByFullName;
    
    @DatabaseField(columnName = "createdByFullName")
    private String createdByFullName;
    
    @DatabaseField(columnName = "originalData")
    private String originalData;
    
    /**
     * Stored as Java-serialized bytes, which is why the declared type is the Serializable HashMap
     * rather than Map.
     */
    @DatabaseField(columnName = "temporaryCustomData", dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> temporaryCustomData;
    
    /**
     * Not annotated, so it is never saved and is null on every instance loaded from the database.
     */
    private JSONObject prepopulatedExternalData = null;
    
    public CaseFormInstance() {
    }

    @Override
    public String getReference() {
        return null;
    }

    @Override
    public long getInternalID() {
        return internalCaseFormInstanceID;
    }

    @Override
    public String getSORID() {
        return sorCaseFormInstanceID;
    }

    @Override
    public void setSORID(String sorCaseFormInstanceID) {
        this.sorCaseFormInstanceID = sorCaseFormInstanceID;
    }

    /**
     * Reads the same field as getSORID; the two getter and setter pairs are interchangeable.
     */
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
     * refresh reloads every column of the referenced FormInstance from the database into the same
     * object before it is returned.
     */
    public FormInstance getFormInstance() throws SQLException {
        FormInstanceDao.getInstance().refresh(formInstance);
        return formInstance;
    }

    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public CaseFormType getCaseFormType() throws SQLException {
        CaseFormTypeDao.getInstance().refresh(caseFormType);
        return caseFormType;
    }

    public void setCaseFormType(CaseFormType caseFormType) {
        this.caseFormType = caseFormType;
    }

    /**
     * Resolves the parent by the stored ID and type pair, so the lookup reflects whatever those
     * two fields hold.
     */
    public FormRelatable getFormRelatable() throws SQLException {
        return FormRelatableDao.getInstance().getFormRelatable(parentInternalID, parentType);
    }

    public void setFormRelatable(FormRelatable formRelatable) {
        // A null argument is ignored, so the previously stored parent stays; this method cannot
        // clear it.
        if (formRelatable != null) {
            this.parentInternalID = formRelatable.getInternalID();
            this.parentType = formRelatable.getFormRelatableType();
        }
    }
    @Override
    public RelatableType getDynamicDataRelatableType() {
        return RelatableType.CASE_FORM;
    }
    
    @Override
    public List<DynamicData> getDynamicData() {
        // Getter.get may throw Exception, yet this method declares none, so Transaction.get must
        // absorb checked exceptions from the DAO query.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {

            @Override
            public List<DynamicData> get() throws Exception {
                // CaseFormInstance.this is the outer record; a plain this here would be the
                // anonymous Getter.
                return DynamicDataDAO.getInstance().listByRelatable(CaseFormInstance.this);
            }
        });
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

    public String getLocalisedStatus() {
        return localisedStatus;
    }

    public void setLocalisedStatus(String localisedStatus) {
        this.localisedStatus = localisedStatus;
    }

    @Override
    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public boolean isCanComplete() {
        return canComplete;
    }

    public void setCanComplete(boolean canComplete) {
        this.canComplete = canComplete;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    @Override
    public String getCompletedDateTime() {
        return completedDateTime;
    }
    
    public void setCompletedDateTime(String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    public String getCompletedBy() {
        return completedBy;
    }

    public void setCompletedBy(String completedBy) {
        this.completedBy = completedBy;
    }

    public String getCompletedByFullName() {
        return completedByFullName;
    }

    public void setCompletedByFullName(String completedByFullName) {
        this.completedByFullName = completedByFullName;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.createdByFullName = createdByFullName;
    }
    
    public HashMap<String, String> getTemporaryCustomData() {
        return temporaryCustomData;
    }

    public void setTemporaryCustomData(HashMap<String, String> temporaryCustomData) {
        this.temporaryCustomData = temporaryCustomData;
    }
    
    @Override
    public boolean isCustomDataLoaded() {
        // Returns true unconditionally, whatever temporaryCustomData holds.
        return true;
    }

    @Override
    public XFormRelatable getXFormRelatable() {
        return Transaction.get(new Transaction.Getter<XFormRelatable>() {

            @Override
            public XFormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });
    }

    @Override
    public XFormType getXFormType() {
        // Unlike getCaseFormType this does not refresh, so after a query the returned type may
        // carry only its ID.
        return caseFormType;
    }

    @Override
    public boolean isReadOnly() {
        // Always false, independent of the editable flag.
        return false;
    }

    public JSONObject getPrepopulatedExternalData() {
        return prepopulatedExternalData;
    }

    @Override
    public void setPrepopulatedExternalData(JSONObject prepopulatedExternalData) {
        this.prepopulatedExternalData = prepopulatedExternalData;
    }

    @Override
    public void update() throws SQLException {
    }

    /**
     * Overwrites six fields in one call, in memory only; nothing is written to the database here.
     */
    public void updateData(boolean editable, boolean isCanComplete, boolean isCanDelete,
            String completedByFullName, String completedBy, String completedTime) {
        setEditable(editable);
        setCanComplete(isCanComplete);
        setCanDelete(isCanDelete);
        setCompletedByFullName(completedByFullName);
        setCompletedBy(completedBy);
        setCompletedDateTime(completedTime);
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }
}
