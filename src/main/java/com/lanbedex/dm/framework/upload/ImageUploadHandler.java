package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the photo of a row (a case, a client): sends the stored photo and its
 * thumbnail, decrypted, to the server. Subclasses name the server request.
 */
abstract class ImageUploadHandler<T extends Uploadable & ImageRelatable> extends BaseUploadHandler<T> {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    protected ImageUploadHandler(BaseDMDao<T> dao) {
        super(dao);
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, T imageRelatable) {
        return sendPhoto(imageRelatable.getSORID(), imageRelatable);
    }

    @Override
    protected boolean performUploadModify(String objectID, T imageRelatable, HashMap<String, String> modifiedFields) {
        return sendPhoto(objectID, imageRelatable);
    }

    /**
     * A photo is replaced, never removed, so such a request fails and stays for the user to
     * discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException(getName() + " cannot be removed on the server.");
    }

    /**
     * Sends the photo of the row with this server ID, on the server request util set up for it.
     */
    protected abstract void sendPhotoRequest(String sorID, byte[] photo, byte[] thumbnail);

    /**
     * Returns false while the row has no server ID yet.
     */
    private boolean sendPhoto(String sorID, T imageRelatable) {
        if (StringUtil.isNullOrEmpty(sorID) || StringUtil.isNullOrEmpty(imageRelatable.getFullPhotoFileName())) {
            return false;
        }
        byte[] photo = readImage(imageRelatable.getFullPhotoFileName());
        byte[] thumbnail = StringUtil.isNullOrEmpty(imageRelatable.getThumbnailPhotoFileName())
                ? photo : readImage(imageRelatable.getThumbnailPhotoFileName());
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        sendPhotoRequest(sorID, photo, thumbnail);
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
