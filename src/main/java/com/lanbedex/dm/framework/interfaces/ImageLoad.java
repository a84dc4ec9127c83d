package com.lanbedex.dm.framework.interfaces;

import android.graphics.Bitmap;

/**
 * Told when an image has been loaded.
 */
public interface ImageLoad {
    void onImageLoaded(Bitmap bitmap);
}
