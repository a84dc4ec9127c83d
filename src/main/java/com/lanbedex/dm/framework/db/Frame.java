/*
 * ORMLite entity for one storyboard frame that also takes the ImageRelatable role, so the shared
 * image code can show and cache its picture. That interface's image paths map onto picturePath and
 * thumbnailPath, and the cache key joins the FRAME type with the SOR ID. update goes through the
 * FrameDao singleton, so FrameDao.init must have run first. A network fetch answers at once with
 * an empty result, and the upload and camera methods throw UnsupportedOperationException, so
 * frames only support display and local caching.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * One frame (words and picture) of a storyboard.
 */
@DatabaseTable(tableName = "Frame")
public class Frame extends LogicallyDeletable implements ImageRelatable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * A plain number, not a foreign field, so reading a frame neither loads nor checks its
     * storyboard.
     */
    @DatabaseField
    private long storyboardID;

    @DatabaseField
    private String words;

    @DatabaseField
    private String thumbnailPath;

    @DatabaseField
    private String picturePath;

    /**
     * Stored as frameOrder because ORDER is an SQL keyword and cannot be used unquoted as a column
     * name.
     */
    @DatabaseField(columnName = "frameOrder")
    private int order;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getStoryboardID() {
        return storyboardID;
    }

    public void setStoryboardID(long storyboardID) {
        this.storyboardID = storyboardID;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    // ImageRelatable: the frame's picture, cached under the picture and thumbnail paths.

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.FRAME;
    }

    @Override
    public String getKey() {
        // Built from the FRAME type's string form, an underscore and the SOR ID; string
        // concatenation turns a null SOR ID into the text null inside the key.
        return getImageRelatableType().toString() + "_" + sorID;
    }

    @Override
    public void update() throws SQLException {
        // Saves all mapped fields, including paths set through the photo setters; a
        // NullPointerException is thrown if FrameDao.init has not run.
        FrameDao.getInstance().update(this);
    }

    @Override
    public String getFullPhotoFileName() {
        return picturePath;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        // Changes this object only; the new path reaches the database only when update is called.
        this.picturePath = fullPhotoFileName;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return thumbnailPath;
    }

    @Override
    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPath = thumbnailPhotoFileName;
    }

    @Override
    public String getServerResponseKeyImage() {
        // Both response keys are the same, so the full picture and the thumbnail are read from one
        // response entry.
        return "pictureContent";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "pictureContent";
    }

    /**
     * A frame's picture only comes with its storyboard's details, so there is nothing to request
     * for it alone: the response reports that no picture came.
     */
    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        // Calls back at once on the calling thread with a result built from null, false and an
        // empty string, and sends no request.
        serverResponse.onServerResponse(new HTTPResult(null, false, ""));
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
        // The thumbnail flag is ignored: the full image and a thumbnail made from it by
        // BaseImageUtil are both saved in PNG format.
        cacheUtil.saveImage(this, image, BaseImageUtil.getImageThumbnail(image), Bitmap.CompressFormat.PNG);
    }

    @Override
    public void uploadImage(UploadHandlerGroup handlerGroup) {
        throw new UnsupportedOperationException("Uploading is not supported for storyboard frames");
    }

    @Override
    public long getUploadSize() {
        // Zero, because no upload path exists for frames.
        return 0;
    }

    @Override
    public void setUploadSize(long uploadSize) {
        throw new UnsupportedOperationException("Uploading is not supported for storyboard frames");
    }

    @Override
    public int getCameraRequestCode() {
        throw new UnsupportedOperationException("Camera is not supported for storyboard frames");
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public String getDialogHeading(Context context) {
        // The frame's words serve as the heading, which is null when no words were set.
        return words;
    }

    @Override
    public String getSaveButtonText(Context context) {
        // This getter and the two after it return null, so callers get no text for these labels.
        return null;
    }

    @Override
    public String getOfflineText(Context context) {
        return null;
    }

    @Override
    public String getImageType(Context context) {
        return null;
    }
}
