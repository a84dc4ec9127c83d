package com.lanbedex.dm.framework.db.relatables;

import android.graphics.Bitmap;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

/**
 * A row whose photo the server sends under "photo" and "thumbnail" (a case, a case summary, a
 * client, a person): cached under its image type and internal ID, with a thumbnail made from the
 * photo, and never renamed.
 */
public interface ServerPhotoRelatable extends ImageRelatable {

    @Override
    default String getKey() {
        return getImageRelatableType().toString() + "_" + getInternalID();
    }

    @Override
    default String getServerResponseKeyImage() {
        return "photo";
    }

    @Override
    default String getServerResponseKeyThumbnail() {
        return "thumbnail";
    }

    @Override
    default void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
        if (thumbnail) {
            cacheUtil.saveImage(this, image, BaseImageUtil.getImageThumbnail(image));
        } else {
            cacheUtil.saveImage(this, null, image);
        }
    }

    @Override
    default boolean isAllowRename() {
        return false;
    }
}
