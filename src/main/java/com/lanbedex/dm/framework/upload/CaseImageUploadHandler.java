package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONUploadCasePhotoRequest;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the photo of a case: sends the stored photo and its thumbnail, decrypted,
 * to the server.
 */
public final class CaseImageUploadHandler extends BaseUploadHandler<Case> {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public CaseImageUploadHandler() {
        super(CaseDao.getInstance());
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
        queueUploadRequest(getInstance(), imageRelatable, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "CaseImage";
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, Case imageRelatable) {
        return sendPhoto(imageRelatable.getSORID(), imageRelatable);
    }

    @Override
    protected boolean performUploadModify(String objectID, Case imageRelatable, HashMap<String, String> modifiedFields) {
        return sendPhoto(objectID, imageRelatable);
    }

    /**
     * A photo is replaced, never removed, so such a request fails and stays for the user to
     * discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A case photo cannot be removed on the server.");
    }

    /**
     * Returns false while the case has no server ID yet.
     */
    private boolean sendPhoto(String sorID, Case imageRelatable) {
        if (StringUtil.isNullOrEmpty(sorID) || StringUtil.isNullOrEmpty(imageRelatable.getFullPhotoFileName())) {
            return false;
        }
        byte[] photo = readImage(imageRelatable.getFullPhotoFileName());
        byte[] thumbnail = StringUtil.isNullOrEmpty(imageRelatable.getThumbnailPhotoFileName())
                ? photo : readImage(imageRelatable.getThumbnailPhotoFileName());
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateCasePhoto(new JSONUploadCasePhotoRequest(sorID), new CasePhoto(photo, thumbnail, null, new Date()));
        return true;
    }

    /**
     * Images are stored encrypted in the temporary directory of the file cache.
     */
    private byte[] readImage(String fileName) {
        File file = fileCacheUtil.getInternalFile(fileName, true);
        return CipherUtil.getInstance().decryptFile(file.getAbsolutePath(), getContext());
    }
}
