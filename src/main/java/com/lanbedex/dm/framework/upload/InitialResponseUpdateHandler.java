package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONUpdateInitialResponseRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the initial response recorded for an intake {@link Investigation}. The
 * investigation exists on the server, so only its changed initial response is sent.
 */
public final class InitialResponseUpdateHandler extends BaseUploadHandler<Investigation> {

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public InitialResponseUpdateHandler() {
        super(InvestigationDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new InitialResponseUpdateHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new InitialResponseUpdateHandler();
        }
        return instance;
    }

    public static void createUploadRequest(Investigation investigation, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        queueUploadRequest(getInstance(), investigation, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "InitialResponse";
    }

    /**
     * Investigations are created on the server, so there is nothing to send until the
     * investigation has a server ID; the request is retried until then.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, Investigation investigation) {
        return !StringUtil.isNullOrEmpty(investigation.getSORID());
    }

    @Override
    protected boolean performUploadModify(String objectID, Investigation investigation, HashMap<String, String> modifiedFields) {
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateIntakeInitialResponse(new JSONUpdateInitialResponseRequest(objectID, toFieldMap(investigation)));
        return true;
    }

    /**
     * An initial response cannot be removed on the server, so such a request fails and stays for
     * the user to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("An initial response cannot be removed on the server.");
    }
}
