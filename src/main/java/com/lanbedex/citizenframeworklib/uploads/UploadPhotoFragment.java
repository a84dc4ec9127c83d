/*
 * Keeps the pages in one list that every path shares: pages restored from saved state, scanner
 * results and picked content all pass through addPhoto, which appends to the list and adds a
 * thumbnail while a view exists. addPage picks the source from the upload method given to
 * newInstance, and onActivityResult takes in what the scanner or picker returns. On recreation the
 * list is saved as three parallel string lists and rebuilt from them in onViewCreated. startUpload
 * counts photos and files for UploadProgressDialog and hands a copy of the list to the container;
 * onUploadComplete later finds that dialog by its tag to show the outcome.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.DocumentPhoto;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.databinding.FragmentUploadPhotoBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Collects the pages of one document upload: photos taken with the document scanner, photos
 * picked from the gallery or files picked from storage. Every page is kept encrypted in the file
 * cache. The upload button hands the pages to the container, which sends them; the progress
 * dialog shows the outcome.
 */
public class UploadPhotoFragment extends Fragment {

    /**
     * The host of the photo screen: the uploads activity.
     */
    public interface UploadPhotoContainer {
        /**
         * @return true if the photo tutorial has to be shown before the camera opens.
         */
        boolean showTutorialIfRequired();

        /**
         * Called instead of addPage when showTutorialIfRequired returns true for the photo method.
         */
        void displayTutorialScreen();

        /**
         * @return false if the upload cannot start, e.g. offline.
         */
        boolean onPreUpload();

        /**
         * Receives a copy of the page list, so later changes to the fragment's list don't reach
         * it, plus the upload arguments or an empty bundle.
         */
        void upload(List<DocumentPhoto> photos, Bundle arguments);

        void cancelUpload();

        void onUploadComplete(Bundle extras);

        boolean shouldShowRatingOnComplete();

        /**
         * Called from onViewCreated each time the view is created, before any first page is
         * requested.
         */
        void onUploadFragmentLoaded();

        void goBack();

        /**
         * Called before the screen starts the scanner or a file picker.
         */
        void onScreenExit();

        boolean pauseTimerOnSelectFile();

        void showHelpScreen(String screenTitle, String helpText);
    }

    private static final String TAG = "UploadPhotoFragment";
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_UPLOAD_METHOD = "uploadMethod";
    private static final String KEY_UPLOAD_ARGUMENTS = "uploadArguments";
    /**
     * Saved state keys for three parallel lists; index i of each list describes the same page.
     */
    private static final String KEY_PHOTO_PATHS = "photoPaths";
    private static final String KEY_PHOTO_NAMES = "photoNames";
    private static final String KEY_PHOTO_MIME_TYPES = "photoMimeTypes";

    /**
     * Compared against the method given to newInstance; any other value, including null, makes
     * addPage open the scanner.
     */
    private static final String METHOD_TAKE_A_PHOTO = "TAKE_A_PHOTO";
    private static final String METHOD_SELECT_A_PHOTO = "SELECT_A_PHOTO";
    private static final String METHOD_SELECT_A_FILE = "SELECT_A_FILE";

    /**
     * Told apart in onActivityResult to decide whether a scanned file path or a picked Uri came
     * back.
     */
    private static final int REQUEST_SCAN = 3001;
    private static final int REQUEST_SELECT = 3002;
    /**
     * Thumbnails are decoded at an eighth of each side, e.g. a 4000 x 3000 page gives a 500 x 375
     * bitmap.
     */
    private static final int THUMBNAIL_SAMPLE_SIZE = 8;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseImageUtil imageUtil;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Supplies the MIME types the file method offers in the picker.
     */
    @Inject
    FileUploadMimeTypesPreference fileUploadMimeTypesPreference;

    /**
     * Null outside the view lifecycle; addPhoto, updatePhotoCount and the public methods check it,
     * so pages can still be recorded without a view.
     */
    private FragmentUploadPhotoBinding binding;
    /**
     * Pages in the order they were added; it outlives the view, and only clearCachedPhotos empties
     * it.
     */
    private final ArrayList<DocumentPhoto> photos = new ArrayList<>();
    private DocumentTypeData documentType;
    private String uploadMethod;

    /**
     * @param documentType The type of the document being uploaded
     * @param uploadMethod TAKE_A_PHOTO, SELECT_A_PHOTO or SELECT_A_FILE
     * @param arguments    Handed to the container with the pages when uploading
     */
    public static UploadPhotoFragment newInstance(DocumentTypeData documentType, String uploadMethod, Bundle arguments) {
        UploadPhotoFragment fragment = new UploadPhotoFragment();
        // Kept in the fragment arguments so the values survive recreation; the upload arguments
        // stay a nested bundle and are only read back in startUpload.
        Bundle args = new Bundle();
        args.putParcelable(KEY_DOCUMENT_TYPE, documentType);
        args.putString(KEY_UPLOAD_METHOD, uploadMethod);
        args.putBundle(KEY_UPLOAD_ARGUMENTS, arguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the injected helpers are used in addPage,
        // addSelectedContent and the other handlers.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // Throws if the fragment was given no arguments, e.g. when it wasn't created through
        // newInstance.
        Bundle args = requireArguments();
        documentType = args.getParcelable(KEY_DOCUMENT_TYPE);
        uploadMethod = args.getString(KEY_UPLOAD_METHOD);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUploadPhotoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.activityPhotoCameraButton.setOnClickListener(v -> addPage());
        binding.activityPhotoUploadButton.setOnClickListener(v -> startUpload());
        binding.activityPhotoProgress.setVisibility(View.GONE);

        // Non-null only after recreation; the pages then come back from the lists written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            ArrayList<String> paths = savedInstanceState.getStringArrayList(KEY_PHOTO_PATHS);
            ArrayList<String> names = savedInstanceState.getStringArrayList(KEY_PHOTO_NAMES);
            ArrayList<String> mimeTypes = savedInstanceState.getStringArrayList(KEY_PHOTO_MIME_TYPES);
            if (paths != null) {
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    // A missing name falls back to the last segment of the stored path, e.g. a
                    // path ending in /cache/page1 gives page1.
                    String name = names != null && i < names.size() ? names.get(i) : new File(Uri.parse(path).getPath()).getName();
                    // A missing MIME type defaults to image/jpeg, so the page gets a decoded
                    // thumbnail and counts as a photo in startUpload.
                    String mimeType = mimeTypes != null && i < mimeTypes.size() ? mimeTypes.get(i) : "image/jpeg";
                    // Restored pages go through addPhoto again so that their thumbnails are
                    // rebuilt in the new view.
                    addPhoto(new DocumentPhoto(Uri.parse(path), name, mimeType, 1));
                }
            }
        }
        // Runs even with no pages, so the count shows zero and the upload button starts disabled.
        updatePhotoCount();

        UploadPhotoContainer container = getContainer();
        if (container != null) {
            container.onUploadFragmentLoaded();
            // The first page is asked for at once; the tutorial comes first when still unseen.
            if (savedInstanceState == null && photos.isEmpty()) {
                // The tutorial check runs only for the scanner method; picker methods go straight
                // to addPage.
                if (METHOD_TAKE_A_PHOTO.equals(uploadMethod) && container.showTutorialIfRequired()) {
                    container.displayTutorialScreen();
                } else {
                    addPage();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uris are stored as strings and parsed back in onViewCreated.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (DocumentPhoto photo : photos) {
            paths.add(photo.getPhotoUri().toString());
            names.add(photo.getFileName());
            mimeTypes.add(photo.getMimeType());
        }
        outState.putStringArrayList(KEY_PHOTO_PATHS, paths);
        outState.putStringArrayList(KEY_PHOTO_NAMES, names);
        outState.putStringArrayList(KEY_PHOTO_MIME_TYPES, mimeTypes);
    }

    @Nullable
    private UploadPhotoContainer getContainer() {
        Activity activity = getActivity();
        return activity instanceof UploadPhotoContainer ? (UploadPhotoContainer) activity : null;
    }

    /**
     * Adds one page by the chosen upload method.
     */
    private void addPage() {
        if (METHOD_SELECT_A_PHOTO.equals(uploadMethod)) {
            selectContent(new String[]{"image/*"});
        } else if (METHOD_SELECT_A_FILE.equals(uploadMethod)) {
            Set<String> mimeTypes = fileUploadMimeTypesPreference.get();
            selectContent(mimeTypes.toArray(new String[0]));
        } else {
            openCamera();
        }
    }

    /**
     * Opens the document scanner for the next page.
     */
    public void openCamera() {
        // Without a document type the scanner gets an empty code.
        String code = documentType == null ? "" : documentType.getCode();
        Intent intent = DocumentScannerActivity.Companion.newIntent(requireContext(), false, null, code);
        // The container is told before the scanner activity starts, as onScreenExit requires.
        notifyScreenExit();
        startActivityForResult(intent, REQUEST_SCAN);
    }

    private void selectContent(String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        if (mimeTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        notifyScreenExit();
        startActivityForResult(intent, REQUEST_SELECT);
    }

    private void notifyScreenExit() {
        UploadPhotoContainer container = getContainer();
        if (container != null) {
            container.onScreenExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results return before updatePhotoCount and leave the pages as they
        // were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SCAN) {
            // The scanner stores its image encrypted in the file cache.
            String path = data.getStringExtra(DocumentScannerActivity.KEY_FILE_PATH);
            if (path != null) {
                File file = new File(path);
                // Scanner pages are labelled image/jpeg and take the name of the cached file,
                // wrapped as a file Uri.
                addPhoto(new DocumentPhoto(Uri.fromFile(file), file.getName(), "image/jpeg", 1));
            }
        } else if (requestCode == REQUEST_SELECT && data.getData() != null) {
            // A picker result without a Uri adds nothing, and only the count is refreshed.
            addSelectedContent(data.getData());
        }
        updatePhotoCount();
    }

    /**
     * Keeps an encrypted copy of the picked photo or file in the file cache.
     */
    private void addSelectedContent(Uri uri) {
        Context context = requireContext();
        // Read before copying; if it is null, application/octet-stream is used below, which gives
        // a generic thumbnail and counts as a file.
        String mimeType = context.getContentResolver().getType(uri);
        String fileName = queryDisplayName(uri);
        // A newly generated cache file name is used for each pick, and the catch block deletes
        // this file if the copy fails.
        File copy = fileCacheUtil.getInternalFile(fileCacheUtil.generateFileName(), true);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                // A null stream is turned into an exception so it takes the same cleanup path as a
                // read or encryption failure.
                throw new FileNotFoundException(uri.toString());
            }
            CipherUtil.getInstance().encryptInputStream(inputStream, copy.getAbsolutePath(), context);
            // The page is recorded only after its encrypted copy has been written.
            addPhoto(new DocumentPhoto(Uri.fromFile(copy), fileName, mimeType == null ? "application/octet-stream" : mimeType, 1));
        } catch (Exception e) {
            LogUtil.error(TAG, "Failed to read the selected file", e);
            // Removes the partial copy; the user gets a toast, and the page list stays unchanged.
            copy.delete();
            Toast.makeText(context, R.string.file_process_error_message, Toast.LENGTH_LONG).show();
        }
    }

    private String queryDisplayName(Uri uri) {
        // The query can return null or an empty cursor, and both fall back to the Uri's last path
        // segment.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when DISPLAY_NAME is absent.
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        }
        return uri.getLastPathSegment();
    }

    private void addPhoto(DocumentPhoto photo) {
        // Added before the binding check, so a page still counts towards the upload even when no
        // view exists; only its thumbnail is skipped.
        photos.add(photo);
        if (binding == null) {
            return;
        }
        ImageView thumbnail = new ImageView(requireContext());
        thumbnail.setContentDescription(photo.getFileName());
        // Only image MIME types are decrypted for a preview; any other file shows the generic
        // thumbnail.
        if (photo.getMimeType() != null && photo.getMimeType().startsWith("image/")) {
            // The page is stored encrypted; a reduced copy is decoded for the thumbnail.
            byte[] bytes = CipherUtil.getInstance().decryptFile(photo.getPhotoUri().getPath(), requireContext());
            // If decryption returns null, the thumbnail stays empty but the page is kept.
            if (bytes != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;
                thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
            }
        } else {
            thumbnail.setImageResource(R.drawable.generic_file_thumbnail);
        }
        // Thumbnails are square and use the same dimension that the disclaimer padding is derived
        // from.
        int size = getResources().getDimensionPixelSize(R.dimen.upload_photo_thumbnail_size);
        binding.activityPhotoContainer.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
    }

    private void updatePhotoCount() {
        if (binding == null) {
            return;
        }
        int count = photos.size();
        // getQuantityString picks the plural form for count and also formats count into it, e.g. 3
        // pages.
        binding.activityPhotoCount.setText(getResources().getQuantityString(R.plurals.upload_photo_count, count, count));
        // Uploading needs at least one page.
        binding.activityPhotoUploadButton.setEnabled(count > 0);
    }

    private void startUpload() {
        UploadPhotoContainer container = getContainer();
        // onPreUpload is checked last, so it is only asked when there are pages; if it returns
        // false, no dialog is shown.
        if (container == null || photos.isEmpty() || !container.onPreUpload()) {
            return;
        }
        // Pages with a null or non-image MIME type count as files and the rest as photos, e.g.
        // three pages with one PDF give 2 photos and 1 file.
        int numberFiles = 0;
        for (DocumentPhoto photo : photos) {
            if (photo.getMimeType() == null || !photo.getMimeType().startsWith("image/")) {
                numberFiles++;
            }
        }
        // Shown under its class name so that onUploadComplete can find it by that tag.
        UploadProgressDialog.newInstance(documentType, photos.size() - numberFiles, numberFiles)
                .show(getParentFragmentManager(), UploadProgressDialog.class.getSimpleName());
        // The nested bundle is null when newInstance was given null arguments; an empty bundle is
        // passed in that case.
        Bundle arguments = requireArguments().getBundle(KEY_UPLOAD_ARGUMENTS);
        container.upload(new ArrayList<>(photos), arguments == null ? new Bundle() : arguments);
    }

    /**
     * Shows the outcome of the upload in the progress dialog. Success passes on the uploaded
     * document type and the upload time, which the container records when the dialog closes.
     */
    public void onUploadComplete(boolean success) {
        // If the dialog is no longer in the fragment manager, nothing is shown.
        Fragment fragment = getParentFragmentManager().findFragmentByTag(UploadProgressDialog.class.getSimpleName());
        if (fragment instanceof UploadProgressDialog) {
            Bundle extras = new Bundle();
            // The name is null when the fragment has no document type.
            extras.putString("documentType", documentType == null ? null : documentType.getName());
            // The time is taken when the result arrives, in epoch milliseconds.
            extras.putLong("uploadDateTime", System.currentTimeMillis());
            ((UploadProgressDialog) fragment).showResults(success, extras);
        }
    }

    /**
     * Shows the pages again after the tutorial was closed.
     */
    public void displayUploadPhotoContainerView() {
        // Has no effect while there is no view.
        if (binding != null) {
            binding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the cached pages.
     */
    public void clearCachedPhotos() {
        for (DocumentPhoto photo : photos) {
            // Each page's file is found through the path of its Uri; a Uri without a path is
            // skipped.
            String path = photo.getPhotoUri().getPath();
            if (path != null) {
                new File(path).delete();
            }
        }
        // The list, thumbnails and count are reset together, so the upload button is disabled
        // afterwards.
        photos.clear();
        if (binding != null) {
            binding.activityPhotoContainer.removeAllViews();
        }
        updatePhotoCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding frees the view while the fragment and its page list live on; the
        // other methods check for null.
        binding = null;
    }
}
