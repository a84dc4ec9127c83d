package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.dummycapture.CaptureMethod;
import com.lanbedex.dm.framework.dummycapture.DummyImageCaptureActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Loads, saves and picks the profile photo. It is kept as one file in internal storage per
 * signed-in account, named by profileImageFileName.
 */
public class SelfServiceImageUtil extends BaseImageUtil {

    /**
     * Camera results are recognised by the literal 1888 in getImageFromIntent. This value must
     * stay different from 1888, or gallery results would be routed to the camera branch.
     */
    public final static int GALLERY_REQUEST = 1900;
    /**
     * Broadcast used for wanting to know when profile image changed in order to update images
     */
    public static final String BROADCAST_PROFILE_IMAGE_CHANGED = "profileImageChanged";
    /**
     * These indexes are positions in the items array built in launchNewProfileImageIntent (camera
     * first, gallery second). Reordering that array requires swapping these values.
     */
    private static final int PROFILE_BUTTON_CAMERA = 0;
    private static final int PROFILE_BUTTON_GALLERY = 1;
    private static final String PROFILE_IMAGE_FILE_NAME = "profile";

    /**
     * Asynchronously show profile photo in image view
     *
     * @param imageView        image view
     * @param isEditable       if true, a plus symbol is shown when empty
     * @param progress         the progress bar which shows while loading
     * @param showPlaceholder  whether to show placeholder if no photo is set
     * @param callback         optional callback for when the photo is loaded
     * @param baseFileCacheUtil base factory class for file cache util
     */
    public static void showProfileImage(ImageView imageView, boolean isEditable, ProgressBar progress, boolean showPlaceholder,
                                        ImageLoadedCallback callback, BaseFileCacheUtil baseFileCacheUtil) {
        // Get image width and height
        int height = imageView.getHeight();
        // The size is read on the calling thread before the background hop, so the view is only
        // touched off the UI thread inside the posted block. If the view has not been laid out
        // yet, both values are 0 and are passed on as they are.
        int width = imageView.getWidth();

        // Load bitmap in background using Asynchronous Task
        DMExecutors.ioThread(() -> {
            // The file name is resolved on the I/O thread because it reads shared preferences.
            File file = baseFileCacheUtil.getInternalFile(profileImageFileName(imageView.getContext()), false);
            Bitmap bitmap = getScaledBitmapFromFile(file, height, width);
            // Switch back to UI thread
            new Handler(Looper.getMainLooper()).post(() -> {
                // A missing or undecodable file yields a null bitmap, which is treated as "no
                // photo".
                boolean isEmpty = (bitmap == null);

                // Set the image
                if (isEmpty) {
                    if (showPlaceholder) {
                        int photo = isEditable
                                ? R.drawable.profile_photo_add
                                : R.drawable.profile_photo_empty;
                        imageView.setImageResource(photo);
                    } else {
                        // INVISIBLE keeps the view's layout space, so surrounding views do not
                        // shift when there is no photo.
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                }

                // Hide progress
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                // Call our callback
                if (callback != null) {
                    // Runs after the image and progress bar are updated, on the main thread.
                    callback.onImageLoaded(isEmpty);
                }
            });
        });
    }

    /**
     * Reads an image file and decodes it scaled down to the given size (full size when a limit is
     * not positive).
     *
     * @return the bitmap, or null when the file is missing, unreadable or not an image
     */
    private static Bitmap getScaledBitmapFromFile(File file, int maxHeight, int maxWidth) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return scaleBitmap(maxHeight, maxWidth, FileUtils.readFileToByteArray(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Save the provided Bitmap to file as the current user's profile image.
     *
     * @param bitmap         the bitmap to save as profile image
     * @param baseFileCacheUtil base factory class for file cache util
     */
    private static void saveProfileImage(Bitmap bitmap, BaseFileCacheUtil baseFileCacheUtil) {
        //noinspection ConstantConditions
        byte[] bytes = getByteArrayFromBitmap(bitmap);
        // The name comes from the cache util's own context so it matches the file that
        // showProfileImage reads.
        baseFileCacheUtil.saveInternalFile(null, profileImageFileName(baseFileCacheUtil.getContext()), bytes, false);
    }

    /**
     * Save the provided URI to file as the current user's profile image.
     *
     * @param context  android context of current screen
     * @param uri      the uri to save as profile image
     * @param baseFileCacheUtil base factory class for file cache util
     */
    public static void saveProfileImage(Context context, Uri uri, BaseFileCacheUtil baseFileCacheUtil) throws IOException {
        // Same per-user file as the loader uses, so a new pick replaces the old photo in place.
        File imageFile = baseFileCacheUtil.getInternalFile(profileImageFileName(context), false);
        if (imageFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imageFile.delete();
        }
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(uri);
        //noinspection ResultOfMethodCallIgnored
        imageFile.createNewFile();
        // FileUtils.copyInputStreamToFile closes the input stream after copying.
        FileUtils.copyInputStreamToFile(inputStream, imageFile);
    }

    public static String profileImageFileName(Context context) {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
        // For an auth name "jdoe" this gives "jdoe_profile", so each account keeps its own photo.
        // A null auth name gives "null_profile" through string concatenation.
        return sharedPreferences.getCurrentAuthName() + "_" + PROFILE_IMAGE_FILE_NAME;
    }

    /**
     * Launch intent for taking a photo or selecting a new profile image
     *
     * @param activity        activity to start intent from
     * @param fragment        optional fragment within activity to relay result on
     * @param anchorView      anchor view, used to decide where to anchor the dialog for selecting between the camera and gallery
     * @param baseFileCacheUtil base factory class for file cache util
     */
    public static void launchNewProfileImageIntent(FragmentActivity activity, Fragment fragment, View anchorView, BaseFileCacheUtil baseFileCacheUtil) {
        // Build intent
        DialogInterface.OnClickListener onSelectionMade = (dialog, which) -> {
            // which is the index of the tapped item in the items array.
            if (which == PROFILE_BUTTON_CAMERA) {
                // Start image capture intent using our util with our saved image location
                CameraUtil.getInstance().getPhotoFromCamera(activity, fragment, baseFileCacheUtil.getOutputMediaFile());
            } else if (which == PROFILE_BUTTON_GALLERY) {
                Intent intent;
                // When fake capture is enabled, a dummy picker replaces the system content
                // chooser.
                if (BootstrapProperties.getInstance().isFakeImageCaptureEnabled()) {
                    intent = DummyImageCaptureActivity.Companion.newIntent(activity, CaptureMethod.GALLERY);
                } else {
                    // Any content provider may answer. The chosen image comes back as a URI in the
                    // result intent's data.
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                }
                // With a fragment, the result is delivered to that fragment rather than to the
                // activity.
                if (fragment != null) {
                    ActivityNavigator.INSTANCE.startActivityForResult(fragment, intent, GALLERY_REQUEST, true, false);
                } else {
                    ActivityNavigator.INSTANCE.startActivityForResult(activity, intent, GALLERY_REQUEST, true, false);
                }
            }
        };

        // Build dialog for picture selection
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.photo_selection_title);
        builder.setItems(new CharSequence[]{activity.getString(R.string.photo_selection_camera), activity.getString(R.string.photo_selection_gallery)}, onSelectionMade);

        // Show built dialog
        AlertDialog dialog = builder.create();

        // Setup dialog for anchor view
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Places the dialog's top-left corner at the anchor's on-screen position. The attributes
        // are changed before show() so the first layout already uses them.
        params.gravity = Gravity.TOP | Gravity.START;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        params.x = location[0];
        params.y = location[1];

        // Show dialog on screen
        dialog.show();
    }

    /**
     * Get profile image from the Intent result from the camera or gallery
     *
     * @param activity        activity started the camera or gallery intent
     * @param data            intent result
     * @param resultCode      This resultCode will be equal to -1 for OK results
     * @param requestCode     request code (camera request 1888 or GALLERY_REQUEST)
     * @param baseFileCacheUtil base factory class for file cache util
     */
    public static void getImageFromIntent(Activity activity, Intent data, int resultCode, int requestCode, BaseFileCacheUtil baseFileCacheUtil) {
        // Check we have an image
        if (resultCode == Activity.RESULT_OK) {
            // Handle actual image data + save to file, location at outputMediaFile
            if (requestCode == 1888) {
                // The camera writes to the output media file. It is then re-saved under the
                // per-user name, so that file only holds the latest capture.
                File outputMediaFile = baseFileCacheUtil.getOutputMediaFile();
                Bitmap bitmap = CameraUtil.getInstance().getBitmap(activity, data, outputMediaFile);
                saveProfileImage(bitmap, baseFileCacheUtil);
                // Broadcast only after the save, so listeners that reload through showProfileImage
                // read the new file.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BROADCAST_PROFILE_IMAGE_CHANGED));
            }
            // Handle any new gallery images: copy to our file, and keep the same file location
            else if (requestCode == GALLERY_REQUEST) {
                // A gallery result with no intent or no URI is ignored: nothing is saved and no
                // broadcast is sent.
                if (data != null) {
                    Uri dataUri = data.getData();
                    if (dataUri != null) {
                        try {
                            saveProfileImage(activity, dataUri, baseFileCacheUtil);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BROADCAST_PROFILE_IMAGE_CHANGED));
                        } catch (IOException e) {
                            // The IOException is rethrown unchecked, so it reaches whoever
                            // delivers the activity result.
                            throw new RuntimeException("Error getting image", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * isEmpty is true when no bitmap could be loaded and a placeholder or hidden view was shown
     * instead.
     */
    public interface ImageLoadedCallback {
        void onImageLoaded(boolean isEmpty);
    }
}
