/*
 * Sends a case form's creation, change or removal to the server, each as one synchronous request
 * on the shared server request util. createUploadRequest queues removals as ready to send and all
 * other actions as not yet ready. Creation first looks up the object the form belongs to, and
 * sends nothing until that object has a server ID. It then loads the form's stored instance and
 * type version, with each lookup run inside Transaction.get. The new form's server ID is read from
 * the "formID" field of the response, and changes are sent under the form's existing server ID.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for case forms ({@link CaseFormInstance}): sends a new or changed form with the
 * files of its form data directory, and deletes forms on the server.
 */
public final class FormInstanceUploadHandler extends BaseUploadHandler<CaseFormInstance> {

    /**
     * The key under which the create response holds the new form's server ID; JSONObject.getString
     * throws JSONException when it is missing.
     */
    private static final String FORM_ID = "formID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public FormInstanceUploadHandler() {
        super(CaseFormInstanceDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new FormInstanceUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new FormInstanceUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of a form. A removal is sent at once; a created or changed form waits
     * until the user leaves it and it is marked safe to upload.
     *
     * @return the ID of the queued request.
     */
    public static long createUploadRequest(CaseFormInstance caseFormInstance, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        // Only OBJECT_REMOVED gives true. Any other action, such as OBJECT_MODIFIED, is queued
        // with false.
        boolean safeToUpload = action == UploadAction.OBJECT_REMOVED;
        return queueUploadRequest(getInstance(), caseFormInstance, action, handlerGroup, sharedPreferences,
                new HashMap<>(), safeToUpload);
    }

    @Override
    public String getName() {
        return "CaseFormInstance";
    }

    /**
     * Returns false while the object the form belongs to has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final CaseFormInstance caseFormInstance) {
        // The owner is read first, so a form whose owner is null or has no server ID returns false
        // before the form instance is loaded.
        final FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                return caseFormInstance.getFormRelatable();
            }
        });
        if (formRelatable == null || StringUtil.isNullOrEmpty(formRelatable.getSORID())) {
            return false;
        }
        final FormInstance formInstance = readFormInstance(caseFormInstance);
        // The version number sent to the server comes from the type version of the stored form
        // instance, not from the case form row.
        FormTypeVersion formTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                return formInstance.getFormTypeVersion();
            }
        });
        // The create request combines the owner's server ID and type, the case form's type and
        // status, the type version number, and the form data with its data directory.
        JSONCreateFormInstanceRequest request = new JSONCreateFormInstanceRequest(formRelatable.getSORID(),
                formRelatable.getFormRelatableType().toString(), caseFormInstance.getType(),
                formTypeVersion.getFormTypeVersionNumber(), caseFormInstance.getStatus(), formInstance.getFormData(),
                formInstance.getFormDataDir());

        // init must come before the create call. It makes the request run synchronously and sends
        // its response to the handler, which reads the new server ID for this upload request and
        // case form.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, caseFormInstance) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(FORM_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createCaseFormInstance(request);
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, CaseFormInstance caseFormInstance, HashMap<String, String> modifiedFields) {
        // An empty object ID means the form has no server ID yet; returning false skips the send.
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        FormInstance formInstance = readFormInstance(caseFormInstance);
        // A change sends only the status, form data and data directory; the owner, form type and
        // version are not sent again.
        JSONUpdateFormInstanceRequest request = new JSONUpdateFormInstanceRequest(objectID, caseFormInstance.getStatus(),
                formInstance.getFormData(), formInstance.getFormDataDir());
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateCaseFormInstance(request);
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        // The delete request needs only the server ID, which it passes on as received.
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.deleteCaseFormInstance(new JSONDeleteFormInstanceRequest(sorID));
    }

    /**
     * Loads the case form's stored FormInstance through Transaction.get. Both create and modify
     * call it, so they read the form data in the same way.
     */
    private FormInstance readFormInstance(final CaseFormInstance caseFormInstance) {
        return Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws Exception {
                return caseFormInstance.getFormInstance();
            }
        });
    }
}
