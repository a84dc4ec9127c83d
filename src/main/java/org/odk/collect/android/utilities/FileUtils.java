package org.odk.collect.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.lanbedex.dm.core.logging.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the form engine: reading form files, copying answers' media and decoding images
 * at a size fit for the screen.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Edge length, in dp, of the thumbnails shown for image choices and image answers.
     */
    private static final int THUMBNAIL_SIZE_DP = 64;

    private FileUtils() {
    }

    /**
     * Creates the folder and its parents. True when the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The whole content of the file, or null when it cannot be read.
     */
    public static byte[] getFileAsBytes(File file) {
        if (file.length() > Integer.MAX_VALUE) {
            LogUtil.error(TAG, "File " + file.getName() + " is too large");
            return null;
        }

        byte[] bytes = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += read;
            }

            if (offset < bytes.length) {
                LogUtil.error(TAG, "Could not completely read file " + file.getName());
                return null;
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Cannot read " + file.getName(), e);
            return null;
        }
        return bytes;
    }

    /**
     * Copies the source over the destination. A missing source, or a failure while copying, is
     * only logged.
     */
    public static void copyFile(File sourceFile, File destFile) {
        if (sourceFile == null || !sourceFile.exists()) {
            LogUtil.error(TAG, "Source file does not exist: " + (sourceFile == null ? null : sourceFile.getAbsolutePath()));
            return;
        }

        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Failed to copy " + sourceFile.getAbsolutePath() + " to " + destFile.getAbsolutePath(), e);
        }
    }

    /**
     * Decodes the image so that it is no larger than the display.
     */
    public static Bitmap getBitmapScaledToDisplay(Context context, File file) {
        return getBitmapScaledToDisplay(context, file, 1);
    }

    /**
     * Decodes the image so that it is no larger than the display divided by screenDivisor (1 for
     * the whole display, 2 for half of it). Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmapScaledToDisplay(Context context, File file, int screenDivisor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels / screenDivisor;
        int maxHeight = metrics.heightPixels / screenDivisor;
        return decodeScaled(file, maxWidth, maxHeight);
    }

    /**
     * Decodes a small version of the image, for lists and choice buttons. Returns null when the
     * file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapThumbnail(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        int size = (int) (THUMBNAIL_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        return decodeScaled(file, size, size);
    }

    private static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
        // Only the bounds are read first, so a large image is never decoded at full size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        // The sample size is the smallest power of two that brings both sides within the limits.
        int sampleSize = 1;
        while (bounds.outWidth / sampleSize > maxWidth || bounds.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }

        // Sampling works in powers of two, so the result is scaled down further when needed.
        double scale = Math.min((double) maxWidth / bitmap.getWidth(), (double) maxHeight / bitmap.getHeight());
        if (scale < 1.0) {
            int width = Math.max(1, (int) (bitmap.getWidth() * scale));
            int height = Math.max(1, (int) (bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }
}
