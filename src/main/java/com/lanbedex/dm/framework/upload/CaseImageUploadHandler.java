/*
 * Queues and sends a case's new photo. It extends ImageUploadHandler with the case DAO, supplies
 * the name its queued requests carry, and sends the photo and thumbnail with the case's server ID.
 * One shared instance is kept, set by init or made on the first getInstance call.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.json.JSONUploadCasePhotoRequest;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.Date;
import java.util.HashMap;

/**
 * Upload handler for the photo of a case.
 */
public final class CaseImageUploadHandler extends ImageUploadHandler<Case> {

    private static UploadHandler instance;

    public CaseImageUploadHandler() {
        super(CaseDao.getInstance());
        // Injection runs after the super constructor, so serverRequestUtil is still unset while
        // ImageUploadHandler's constructor runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new CaseImageUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CaseImageUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of the case's new photo.
     */
    public static void createUploadRequest(Case imageRelatable, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        // A photo changes an existing case, so the request is a modification; the short overload
        // marks it safe to upload and adds no extra IDs.
        queueUploadRequest(getInstance(), imageRelatable, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "CaseImage";
    }

    @Override
    protected void sendPhotoRequest(String sorID, byte[] photo, byte[] thumbnail) {
        serverRequestUtil.updateCasePhoto(new JSONUploadCasePhotoRequest(sorID), new CasePhoto(photo, thumbnail, null, new Date()));
    }
}
