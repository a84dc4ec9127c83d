package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.data.FileProviderUtil;
import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;

import java.io.File;

import javax.inject.Inject;

/**
 * Takes photos with the device's camera app and reads them back upright and scaled to the size the
 * app allows.
 */
public class CameraUtil {

    /**
     * Request code of the camera intent.
     */
    public static final int CAMERA_REQUEST = 1888;

    private static final String TAG = "CameraUtil";
    private static CameraUtil instance;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private CameraUtil() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static synchronized CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    /**
     * Opens the camera app, which saves the photo to {@code outputFile}. The result goes to the
     * fragment if there is one, otherwise to the activity, with {@link #CAMERA_REQUEST}.
     */
    public void getPhotoFromCamera(FragmentActivity activity, Fragment fragment, File outputFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = FileProviderUtil.provideFile(outputFile, activity);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            activity.startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    /**
     * Reads the photo the camera app returned: the file it saved to, turned upright and scaled,
     * or else the thumbnail in the result intent.
     */
    public Bitmap getBitmap(Activity activity, Intent data, File outputFile) {
        if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
            normaliseImageOrientation(outputFile, true, sharedPreferences.getMaxImageWidth(),
                    sharedPreferences.getMaxImageHeight());
            return BitmapFactory.decodeFile(outputFile.getAbsolutePath());
        }
        if (data != null && data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                return (Bitmap) thumbnail;
            }
        }
        LogUtil.warn(TAG, "The camera returned no photo.");
        return null;
    }

    /**
     * Rewrites the image file upright according to its EXIF orientation, scaled down to the
     * maximum size if {@code scaleImage} is set.
     */
    public void normaliseImageOrientation(File imageFile, boolean scaleImage, int maxWidth, int maxHeight) {
        BaseFileCacheUtil fileAccessor = InjectionWrapper.getInstance().getLanbedexApplication()
                .getDataProvider().provideBaseFileCacheUtil();
        ImageConverter.INSTANCE.normaliseImageOrientation(imageFile, scaleImage, maxWidth, maxHeight, fileAccessor);
    }

    /**
     * Deletes the copy of a photo that the camera app also put in the device's gallery.
     *
     * @param imageID the gallery id of the photo
     */
    public static void removeGalleryImage(int imageID, Context context) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID);
        context.getContentResolver().delete(uri, null, null);
    }
}
