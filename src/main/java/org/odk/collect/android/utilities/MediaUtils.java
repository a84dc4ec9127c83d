/*
 * Helpers for image and media files. One removes an image's rows from the shared media store and
 * then deletes the file itself. Others copy the content behind a Uri into a local file, resolve a
 * form's default media file, and read the newest image row ID. Every method is static and stands
 * alone, so no call order or shared state is involved; content resolvers come from the passed
 * Context or the Collect application instance.
 */
package org.odk.collect.android.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.core.logging.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.odk.collect.android.application.Collect;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private MediaUtils() {
    }

    // Delete image from media provider with path using image ID
    public static int deleteImageFileFromMediaProvider(String imagePath, Context context) {
        // Total rows removed over every matching ID; it stays 0 when the query finds nothing or
        // fails before any delete.
        int count = 0;

        ContentResolver cr = Collect.getInstance().getContentResolver();

        Cursor c = null;
        try {
            String[] selectionArgs = {imagePath};
            // Get image id used by media provider
            String[] projection = {MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.DATA + "=?";

            c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

            // Checking getCount first keeps the do-while from reading a row on an empty cursor.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // All URIs are gathered before any delete runs, so the cursor is fully read before
                // the rows it reports are removed.
                List<Uri> imgUrisToDelete = new ArrayList<>();
                do {
                    String imgId = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
                    // Each row becomes the external images URI with its _ID appended, e.g. ID "42"
                    // gives the images media URI ending in /42.
                    Uri imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            imgId);
                    imgUrisToDelete.add(imgUri);
                } while (c.moveToNext());
                // Delete image from media provider
                for (Uri imageUri : imgUrisToDelete) {
                    LogUtil.info(TAG, "attempting to delete: " + imageUri);
                    count += cr.delete(imageUri, null, null);
                }
            }

        } catch (Exception ex) {
            // Failures in the query or deletes are logged, not thrown, so the file removal below
            // still runs and count keeps whatever was deleted before the failure.
            LogUtil.error(TAG, ex.toString());

        } finally {
            if (c != null) {
                c.close();
            }
        }

        // remove the file
        File file = FileValidator.INSTANCE.validateInternalFilePath(imagePath, context);
        if (file != null) {
            if (file.exists()) {
                file.delete();
            }
        }

        return count;
    }

    /**
     * Copies every byte readable from the Uri into saveFile, which FileOutputStream overwrites;
     * open and I/O errors propagate as IOException, and try-with-resources closes both streams.
     */
    public static void saveURIContentToFile(Context context, Uri uriContentSource, File saveFile) throws IOException {
        ContentResolver cr = context.getContentResolver();
        try (InputStream is = cr.openInputStream(uriContentSource)) {
            // Used only to size the copy buffer below, not to limit how much is read.
            int is_available = is.available();
            BufferedInputStream bis = new BufferedInputStream(is);

            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile))) {

                // available() may be 0 or smaller than the content, so keep a usable buffer
                byte[] buf = new byte[Math.max(is_available, 1024)];
                // available() 0 gives a 1024-byte buffer and 50000 gives 50000 bytes; either way
                // the loop keeps reading until read returns -1.
                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
            }
        }
    }

    /**
     * Validates formPath, takes its "defaults" entry through FileValidator, and asks
     * DefaultBinaryManager for the file name matching the previous answer; returns null when the
     * path is rejected, the previous value is null or empty, or no name is found.
     */
    public static File getDefaultFile(String formPath, Object prevStringVal) {
        final Context context = Collect.getInstance().getApplicationContext();
        File file = FileValidator.INSTANCE.validateInternalFilePath(formPath, context);
        if (file == null) {
            return null;
        }
        file = FileValidator.INSTANCE.validateInternalFile(file, "defaults", context);

        String mediaPath = null;

        // Any object is turned into a String; null stays null, so the isEmpty check covers both
        // null and "".
        String prevString = prevStringVal != null ? prevStringVal.toString() : null;
        if (!TextUtils.isEmpty(prevString)) {
            mediaPath = DefaultBinaryManager.getFileName(prevString, file);
        }

        if (TextUtils.isEmpty(mediaPath)) {
            return null;
        }

        return new File(file, mediaPath);
    }


    /**
     * Returns the row ID of the last image added to the media database
     * <p>
     * Returns -1 if the cursor is null or empty
     */
    public static int getLastImageId(Context context) {
        int id = -1;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Descending _ID puts the highest ID first, e.g. rows 3, 7 and 5 return 7.
        String order = MediaStore.Images.Media._ID + " " + "DESC";
        Cursor cursor = context
                .getContentResolver()
                .query(uri, projection, null, null, order);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            id = cursor.getInt(columnIndexId);
        }

        // Closed on both the empty and the filled path, so no cursor is left open.
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

}
