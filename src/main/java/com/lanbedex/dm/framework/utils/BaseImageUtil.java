package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.logging.LogUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Image helpers: decoding, encoding, scaling and thumbnails of the images the app shows and caches.
 */
public class BaseImageUtil {

    private static final String TAG = "BaseImageUtil";
    private static final int THUMBNAIL_SIZE = 200;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public static Bitmap getBitmapFromBytes(byte[] bytes) {
        return ImageConverter.INSTANCE.getBitmapFromBytes(bytes);
    }

    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
        return ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap);
    }

    public static byte[] getByteArrayFromBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap, compressFormat);
    }

    public static byte[] getByteArrayFromBase64(String encodedImage) {
        return Base64.decode(encodedImage, Base64.DEFAULT);
    }

    /**
     * Decodes a base64 image. If it can't be decoded, the drawable {@code fallbackId} is decoded
     * instead, unless it is not a resource (0 or negative), in which case null is returned.
     */
    public static Bitmap getBitmapFromBase64(Context context, String encodedImage, int fallbackId) {
        Bitmap image = null;
        try {
            image = getBitmapFromBytes(getByteArrayFromBase64(encodedImage));
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, e);
        }
        if (image == null && fallbackId > 0) {
            image = BitmapFactory.decodeResource(context.getResources(), fallbackId);
        }
        return image;
    }

    public static Bitmap getBitmapFromURI(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    public static Bitmap scaleBitmap(int maxHeight, int maxWidth, byte[] bytes) {
        return ImageConverter.INSTANCE.scaleBitmap(maxHeight, maxWidth, bytes);
    }

    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        return ImageConverter.INSTANCE.resize(image, maxWidth, maxHeight);
    }

    public static Bitmap getImageThumbnail(Bitmap image) {
        return resize(image, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    public static Bitmap createAttachmentThumbnail(Context context, Bitmap image) {
        return getImageThumbnail(image);
    }

    /**
     * Draws the images side by side; the width of the result is the sum of the image widths, its
     * height that of the tallest image.
     */
    public static Bitmap combineImageIntoOneFlexWidth(List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width += bitmap.getWidth();
            height = Math.max(height, bitmap.getHeight());
        }
        Bitmap combined = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        int left = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, left, 0, null);
            left += bitmap.getWidth();
        }
        return combined;
    }

    public byte[] getByteArrayFromResource(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        return getByteArrayFromBitmap(ImageConverter.INSTANCE.drawableToBitmap(drawable));
    }
}
