/*
 * Persists one assessment made against a parent record. It links to its form instance and
 * assessment type through foreign keys, and to whatever it is about through a (parent ID, parent
 * type) pair. Form answers live as DynamicData rows keyed to this instance; listAssessmentClients
 * reads the JSON list of selected items in one such field and keeps the client entries, and
 * getAssessedClients turns those into a sorted display string. Getters for the foreign form
 * instance and assessment type refresh them from their DAOs first, because ORMLite loads foreign
 * fields with only their ID filled. Sync state from the system of record (SOR ID, status,
 * completion details, permission flags) sits in plain columns.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.ui.viewmodels.XFormType;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Because the class extends LogicallyDeletable, BaseDMDao.delete marks these rows as deleted
 * instead of removing them.
 */
@DatabaseTable(tableName = "AssessmentInstance")
public final class AssessmentInstance extends LogicallyDeletable implements Uploadable, DynamicDataRelatable, XFormInstance {

    /**
     * These column names must match the field names below, because those fields take ORMLite's
     * default column naming.
     */
    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";
    public static final String COLUMN_NAME_SOR_ASSESSMENT_INSTANCE_ID = "sorAssessmentInstanceID";
    public static final String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";

    /**
     * The database assigns this on insert and ORMLite writes it back into the object; before
     * insert it holds the long default of 0.
     */
    @DatabaseField(generatedId = true)
    private long internalAssessmentInstanceID;

    @DatabaseField(canBeNull = false, foreign = true)
    private FormInstance formInstance;

    /**
     * Together with parentType, this identifies the parent row. Both are set only through
     * setAssessmentRelatable and resolved by getAssessmentRelatable.
     */
    @DatabaseField(canBeNull = false)
    private long parentInternalID;

    @DatabaseField(canBeNull = false)
    private AssessmentRelatable.RELATABLE_TYPE parentType;

    @DatabaseField(canBeNull = false, foreign = true)
    private AssessmentType assessmentType;

    @DatabaseField(canBeNull = false)
    private boolean editable;

    @DatabaseField(canBeNull = false)
    private String username;

    @DatabaseField(canBeNull = false)
    private Date createdDateTime;

    @DatabaseField(columnName = "completedDateTime")
    private String completedDateTime;

    @DatabaseField(columnName = "canDelete")
    private boolean canDelete;

    @DatabaseField(columnName = "canComplete")
    private boolean canComplete;

    @DatabaseField
    private String sorAssessmentInstanceID;

    @DatabaseField(columnName = "status")
    private String status;

    @DatabaseField(columnName = "createdByFullName")
    private String createdByFullName;

    @DatabaseField(columnName = "localisedStatus")
    private String localisedStatus;

    @DatabaseField(columnName = "originalData")
    private String originalData;

    @DatabaseField(columnName = "completedBy")
    private String completedBy;

    @DatabaseField(columnName = "completedByFullName")
    private String completedByFullName;

    /**
     * Stored as a Java-serialized blob, so the declared type must be a concrete Serializable map
     * such as HashMap.
     */
    @DatabaseField(columnName = "temporaryCustomData", dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> temporaryCustomData;

    /**
     * Has no DatabaseField annotation, so it is never saved and is null again on any copy loaded
     * from the database.
     */
    private JSONObject prepopulatedExternalData = null;

    @Override
    public long getInternalID() {
        return internalAssessmentInstanceID;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void update() throws SQLException {
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    @Override
    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public void setCompletedDateTime(String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public FormInstance getFormInstance() throws SQLException {
        // Reloads the foreign object's columns in place so callers see more than its ID.
        FormInstanceDao.getInstance().refresh(formInstance);
        return formInstance;
    }

    @Override
    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public AssessmentType getAssessmentType() throws SQLException {
        AssessmentTypeDao.getInstance().refresh(assessmentType);
        return assessmentType;
    }

    public void setAssessmentType(AssessmentType assessmentType) {
        this.assessmentType = assessmentType;
    }

    /**
     * Reads the clients picked in the "about" field, looks each one up, drops any with no matching
     * row, sorts by age and joins them. For example, two picked clients of whom one no longer
     * exists give a one-client string.
     */
    public String getAssessedClients() {
        List<SelectedItem> selectedItems = listAssessmentClients(AssessmentType.FIELD_ABOUT_ID);
        final List<Client> clients = new ArrayList<>();
        final ClientDao clientDao = ClientDao.getInstance();

        // Runs all the client lookups inside one Transaction.run call instead of one per item.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (SelectedItem si : selectedItems) {
                    Client client = clientDao.readAtMostOne(si);
                    if (client != null) {
                        clients.add(client);
                    }
                }
            }
        });

        ClientUtil.sortClientsByAge(clients);

        // An empty result returns "" directly rather than passing an empty list to
        // getClientListString.
        if (clients.size() > 0) {
            return ClientUtil.getClientListString(clients);
        } else {
            return "";
        }
    }

    /**
     * Finds the first DynamicData row whose field ID equals fieldID and parses its value as a JSON
     * array of SelectedItem, keeping only CLIENT entries. A missing field, a null value or an
     * empty value yields an empty list; for example, an array of three items with two clients
     * yields those two.
     */
    public List<SelectedItem> listAssessmentClients(final String fieldID) {
        final List<SelectedItem> selectedItems = new ArrayList<>();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                List<DynamicData> dynamicDataList = getDynamicData();
                DynamicData instanceField = null;

                for (DynamicData dd : dynamicDataList) {
                    // The loop stops at the first match, so a second row with the same field ID is
                    // ignored.
                    if (dd.getFieldID().equals(fieldID)) {
                        instanceField = dd;
                        break;
                    }
                }

                if (instanceField != null) {
                    String fieldValue = instanceField.getValue();
                    if (!StringUtil.isNullOrEmpty(fieldValue)) {
                        Type listType = new TypeToken<List<SelectedItem>>() {
                        }.getType();
                        // The TypeToken supplies the generic element type that Gson cannot get
                        // from List.class alone. Malformed JSON makes Gson throw inside the
                        // transaction work.
                        List<SelectedItem> all = new Gson().fromJson(fieldValue, listType);
                        for (SelectedItem si : all) {
                            if (si.getType().equals(SelectedItem.Type.CLIENT)) {
                                selectedItems.add(si);
                            }
                        }
                    }
                }
            }
        });

        return selectedItems;
    }

    @Override
    public String getSORID() {
        return sorAssessmentInstanceID;
    }

    @Override
    public void setSORID(String sorID) {
        sorAssessmentInstanceID = sorID;
    }

    /**
     * Resolves the stored ID and type pair to the parent object through its DAO, which hits the
     * database on each call.
     */
    public AssessmentRelatable getAssessmentRelatable() throws SQLException {
        return AssessmentRelatableDao.getInstance().getAssessmentRelatable(parentInternalID, parentType);
    }

    /**
     * Copies only the parent's current ID and type, not a reference, so the parent's ID must
     * already be final when this is called.
     */
    public void setAssessmentRelatable(AssessmentRelatable aClass) {
        parentInternalID = aClass.getInternalID();
        parentType = aClass.getAssessmentRelatableType();
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.ASSESSMENT;
    }

    /**
     * Queries the DAO on every call, so the list reflects the current rows, and the caller gets a
     * new list each time.
     */
    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                DynamicDataDAO dao = DynamicDataDAO.getInstance();
                return dao.listByRelatable(AssessmentInstance.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        // Dynamic data is read on demand by getDynamicData, so there is no separate load step to
        // wait for.
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return !isEditable();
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

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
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

    @Override
    public HashMap<String, String> getTemporaryCustomData() {
        return temporaryCustomData;
    }

    @Override
    public void setTemporaryCustomData(HashMap<String, String> temporaryCustomData) {
        this.temporaryCustomData = temporaryCustomData;
    }

    /**
     * The interface method declares no SQLException, so the checked call to getAssessmentRelatable
     * is wrapped in Transaction.get.
     */
    @Override
    public XFormRelatable getXFormRelatable() {
        return Transaction.get(new Transaction.Getter<XFormRelatable>() {
            @Override
            public XFormRelatable get() throws Exception {
                return getAssessmentRelatable();
            }
        });
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public XFormType getXFormType() {
        // Unlike getAssessmentType, returns the field without a refresh, so on a loaded row only
        // its ID may be filled.
        return assessmentType;
    }

    @Override
    public String getReference() {
        return null;
    }

    @Override
    public String getType() {
        return "ASSESSMENT";
    }

    @Override
    public JSONObject getPrepopulatedExternalData() {
        return prepopulatedExternalData;
    }

    @Override
    public void setPrepopulatedExternalData(JSONObject jsonObject) {
        this.prepopulatedExternalData = jsonObject;
    }

    /**
     * Sets six completion and permission fields in memory only; nothing reaches the database until
     * the object is passed to a DAO update.
     */
    public void updateData(boolean editable, boolean canComplete, boolean canDelete, String completedByFullName, String completedBy, String completedDateTime) {
        setEditable(editable);
        setCanComplete(canComplete);
        setCanDelete(canDelete);
        setCompletedByFullName(completedByFullName);
        setCompletedBy(completedBy);
        setCompletedDateTime(completedDateTime);
    }
}
