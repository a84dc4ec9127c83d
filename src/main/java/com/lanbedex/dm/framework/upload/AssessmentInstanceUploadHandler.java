/*
 * Uploads assessments as a BaseUploadHandler. createUploadRequest queues a request on the shared
 * handler. Each of the create, modify and remove steps then sets up the injected server request
 * util with a response handler in synchronous mode and sends the matching JSON request. Create and
 * modify read the assessment's related data through Transaction.Getter calls. They then send the
 * status together with the form data and its data directory. A create is declined until the
 * related object has a server ID, and getSORID takes the new ID from the reply's assessmentID
 * field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for assessments ({@link AssessmentInstance}): sends a new or changed assessment
 * with the files of its form data directory, and deletes assessments on the server.
 */
public final class AssessmentInstanceUploadHandler extends BaseUploadHandler<AssessmentInstance> {

    /**
     * Field of the create reply that holds a new assessment's server ID.
     */
    private static final String ASSESSMENT_ID = "assessmentID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Shared handler: init always swaps in a new one, while getInstance builds it only when none
     * exists.
     */
    private static UploadHandler instance;

    public AssessmentInstanceUploadHandler() {
        super(AssessmentInstanceDao.getInstance());
        // Injection runs after the super constructor, so the injected fields are unset while that
        // constructor runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new AssessmentInstanceUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new AssessmentInstanceUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of an assessment. A removal is sent at once; a created or changed
     * assessment waits until the user leaves it and it is marked safe to upload.
     *
     * @return the ID of the queued request.
     */
    public static long createUploadRequest(AssessmentInstance assessmentInstance, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        // Only a removal is marked safe when queued. The additional IDs are left empty because the
        // related object's server ID is read at send time instead.
        boolean safeToUpload = action == UploadAction.OBJECT_REMOVED;
        return queueUploadRequest(getInstance(), assessmentInstance, action, handlerGroup, sharedPreferences,
                new HashMap<>(), safeToUpload);
    }

    @Override
    public String getName() {
        return "AssessmentInstance";
    }

    /**
     * Returns false while the object the assessment belongs to has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final AssessmentInstance assessmentInstance) {
        // The related object is fetched through a Transaction.Getter, as are the assessment type
        // and the form instance further down.
        final AssessmentRelatable assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>() {
            @Override
            public AssessmentRelatable get() throws Exception {
                return assessmentInstance.getAssessmentRelatable();
            }
        });
        // A missing related object is treated like one without a server ID: false is returned and
        // nothing is sent.
        if (assessmentRelatable == null || StringUtil.isNullOrEmpty(assessmentRelatable.getSORID())) {
            return false;
        }
        final FormInstance formInstance = readFormInstance(assessmentInstance);
        AssessmentType assessmentType = Transaction.get(new Transaction.Getter<AssessmentType>() {
            @Override
            public AssessmentType get() throws Exception {
                return assessmentInstance.getAssessmentType();
            }
        });
        // The request is built from the related object's server ID and type name, the assessment
        // type's name, the status, the form data and the form data directory.
        JSONCreateAssessmentInstanceRequest request = new JSONCreateAssessmentInstanceRequest(assessmentRelatable.getSORID(),
                assessmentRelatable.getAssessmentRelatableType().toString(), assessmentType.getName(),
                assessmentInstance.getStatus(), formInstance.getFormData(), formInstance.getFormDataDir());

        // The handler gets this request and assessment, and its getSORID supplies the ID read from
        // the assessmentID field of the reply.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, assessmentInstance) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(ASSESSMENT_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createAssessmentInstance(request);
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, AssessmentInstance assessmentInstance, HashMap<String, String> modifiedFields) {
        // Only the assessment's own server ID is checked. An update needs no related object and
        // sends the whole current status and form data, not only the changed fields.
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        FormInstance formInstance = readFormInstance(assessmentInstance);
        JSONUpdateAssessmentInstanceRequest request = new JSONUpdateAssessmentInstanceRequest(objectID, assessmentInstance.getStatus(),
                formInstance.getFormData(), formInstance.getFormDataDir());
        // failOnError is the update's response handler and is keyed to the assessment's server ID.
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateAssessmentInstance(request);
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        // The delete request carries only the server ID and reads no local object, so it does not
        // depend on the assessment still existing on the device.
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.deleteAssessmentInstance(new JSONDeleteAssessmentInstanceRequest(sorID));
    }

    /**
     * Used by both create and modify, so both read the form instance in the same way, through a
     * Transaction.Getter.
     */
    private FormInstance readFormInstance(final AssessmentInstance assessmentInstance) {
        return Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws Exception {
                return assessmentInstance.getFormInstance();
            }
        });
    }
}
