/*
 * Queues a case's creation or change and sends it to the server. performUploadCreate sends the
 * case's own fields. Through PostCreationServerResponse it stores the answer's caseID as the
 * case's server ID and gives that ID to the case's requests still waiting. performUploadModify
 * needs that ID and reports it cannot send until the ID is set. Each server call first sets up the
 * shared serverRequestUtil in synchronous mode with a response for that call.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateCaseRequest;
import com.lanbedex.dm.framework.json.JSONEditCaseRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for {@link Case}: creates cases on the server and sends their changed details.
 */
public final class CaseUploadHandler extends BaseUploadHandler<Case> {

    /**
     * Key of the new case's server ID in the answer to createCase.
     */
    private static final String CASE_ID = "caseID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public CaseUploadHandler() {
        super(CaseDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new CaseUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CaseUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(Case aCase, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        queueUploadRequest(getInstance(), aCase, action, handlerGroup, sharedPreferences, new HashMap<>());
    }

    @Override
    public String getName() {
        return "Case";
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, Case aCase) {
        // The response throws on a failed answer or one with no JSON body, so true here only means
        // the request was handed over, not that the server accepted it.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, aCase) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(CASE_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createCase(new JSONCreateCaseRequest(toFieldMap(aCase)));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, Case aCase, HashMap<String, String> modifiedFields) {
        // objectID is the case's server ID, or the request's if the case has none. While both are
        // missing, for example before the create's answer has arrived, false reports that the
        // change cannot be sent yet.
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        // Sends all of the case's own fields, not only modifiedFields, which this method never
        // reads.
        serverRequestUtil.updateCase(new JSONEditCaseRequest(objectID, toFieldMap(aCase)));
        return true;
    }

    /**
     * The server has no call to delete a case, so such a request fails and stays for the user to
     * discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A case cannot be deleted on the server.");
    }
}
