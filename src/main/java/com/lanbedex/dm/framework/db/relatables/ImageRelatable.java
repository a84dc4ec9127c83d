package com.lanbedex.dm.framework.db.relatables;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.sql.SQLException;

/**
 * A row that has a photo: the photo and its thumbnail are cached on disk under file names kept in
 * the row, fetched from the server and uploaded when taken on the device.
 */
public interface ImageRelatable {

    enum RELATABLE_TYPE {
        MEDIA_FILE,
        MESSAGE,
        CASE,
        CLIENT,
        PERSON,
        FRAME,
        CASE_SUMMARY
    }

    long getInternalID();

    String getSORID();

    RELATABLE_TYPE getImageRelatableType();

    /**
     * Identifies the photo in the caches.
     */
    String getKey();

    void update() throws SQLException;

    String getFullPhotoFileName();

    void setFullPhotoFileName(String fullPhotoFileName);

    String getThumbnailPhotoFileName();

    void setThumbnailPhotoFileName(String thumbnailPhotoFileName);

    /**
     * The keys of the photo and of the thumbnail in the server's response.
     */
    String getServerResponseKeyImage();

    String getServerResponseKeyThumbnail();

    /**
     * Requests the photo (or its thumbnail) from the server; the response goes to serverResponse.
     */
    void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                              ServerResponse serverResponse);

    void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail);

    void uploadImage(UploadHandlerGroup handlerGroup);

    long getUploadSize();

    void setUploadSize(long uploadSize);

    int getCameraRequestCode();

    boolean isAllowRename();

    String getDialogHeading(Context context);

    String getSaveButtonText(Context context);

    String getOfflineText(Context context);

    String getImageType(Context context);
}
