/*
 * Shows a full-screen upload progress dialog that follows stage and progress broadcasts, then
 * switches to a result screen. Uploaders drive it through static helpers: setMaxProgress sends the
 * bar maximum, and updateBroadcastIntent builds stage intents for the caller to send over
 * LocalBroadcastManager. Two receivers, registered in onViewCreated and removed in onDestroyView,
 * apply those intents to the views. showResults ends the upload once, guarded by uploadOver: it
 * records analytics, then dismisses on cancel or failure, or slides the result layout in on
 * success. currentUploadStage, extrasBundle and uploadStartTime go into the saved state so a
 * recreated dialog rebuilds its screen.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.ui.ToolbarExtensionsKt;
import com.lanbedex.dm.core.ui.animations.DMAnimatorListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import javax.inject.Inject;

/**
 * Needs the arguments set by newInstance: onViewCreated calls requireArguments and dereferences
 * the document type read from them, so an instance built without them fails when its view is
 * created.
 */
public class UploadProgressDialog extends DialogFragment {

    /**
     * Stage codes carried under KEY_UPLOAD_STAGE, matching the UploadStage IntDef; a fresh dialog
     * starts at PREPARING (0).
     */
    public static final int UPLOAD_STAGE_PREPARING = 0;
    public static final int UPLOAD_STAGE_UPLOADING = 1;
    public static final int UPLOAD_STAGE_PROCESSING = 2;
    public static final int UPLOAD_STAGE_SUCCESS = 3;
    public static final int UPLOAD_STAGE_FAIL = 4;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Status labels sent in the analytics bundle and appended to the Upload_Status_ event name by
     * logUploadStatus.
     */
    private static final String UPLOAD_STATUS_SUCCESS = "Successful";
    private static final String UPLOAD_STATUS_FAILED = "Failed";
    private static final String UPLOAD_STATUS_CANCELLED = "Cancelled";
    /**
     * Broadcast actions; each receiver is registered with an IntentFilter for exactly one of
     * these.
     */
    private static final String BROADCAST_DOWNLOAD_UPDATE = "downloadUpdate";
    private static final String BROADCAST_SET_MAX_PROGRESS = "setMaxProgress";
    /**
     * Keys shared by the broadcast extras, the fragment arguments and the saved-instance bundle;
     * KEY_UPLOAD_STAGE serves both the intents and the saved state.
     */
    private static final String KEY_UPLOAD_STAGE = "uploadStage";
    private static final String KEY_CURRENT_PROGRESS = "currentProgress";
    private static final String KEY_MAX_PROGRESS = "maxProgress";
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_NUM_PHOTOS = "numberPhotos";
    private static final String KEY_NUM_FILES = "numberFiles";
    private static final String KEY_EXTRAS = "extrasBundle";
    /**
     * The cancel button sets this to true in the bundle it passes to showResults, which reads it
     * to take the cancel path.
     */
    private static final String KEY_CANCEL = "cancel";
    private static final String UPLOAD_START_TIME = "uploadStartTime";
    private CitizenSharedPreferences sharedPreferences;
    private int numPhotos;
    private int numFiles;
    @SuppressWarnings("WeakerAccess")
    @Inject
    AnalyticsTracker analyticsTracker;
    private ProgressBar progressBar;
    private TextView resultMessageView;
    private DocumentTypeData documentTypeData;
    private Bundle extrasBundle;
    private Toolbar toolbar;
    private int maxProgress;
    /**
     * Read from preferences in onViewCreated; when false the button stays invisible and the
     * receiver never shows or disables it.
     */
    private boolean cancelButtonEnabled;
    private Button cancelButton;
    private TextView uploadStatusTextView;
    /**
     * Plural status texts built once in onViewCreated from the photo and file counts, reused by
     * the receiver and by the restore switch.
     */
    private String processingImagesString;
    private String uploadImagesString;
    /**
     * Start time in epoch milliseconds, carried across recreation through the saved state.
     */
    private long uploadStartTime;
    /**
     * Set on the first showResults call so later calls return early; it is reset only when the
     * view is created again.
     */
    private boolean uploadOver;
    /**
     * Last stage seen; saved in onSaveInstanceState and switched on in onViewCreated to rebuild
     * the matching screen.
     */
    private int currentUploadStage;

    /**
     * Applies stage broadcasts. Returns early until onViewCreated has found the progress bar, then
     * posts the update to the bar so it runs on the UI thread.
     */
    private final BroadcastReceiver progressUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (progressBar == null) {
                return;
            }
            progressBar.post(() -> {
                // A missing stage extra yields -1; such an intent changes no view.
                currentUploadStage = intent.getIntExtra(KEY_UPLOAD_STAGE, -1);
                if (currentUploadStage != -1) {
                    switch (currentUploadStage) {
                        case UPLOAD_STAGE_PREPARING:
                            uploadStatusTextView.setText(R.string.preparing_images);
                            if (cancelButtonEnabled) {
                                cancelButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case UPLOAD_STAGE_UPLOADING:
                            uploadStatusTextView.setText(uploadImagesString);
                            // Only the two-argument updateBroadcastIntent adds this extra, and
                            // only for UPLOADING; a stage-only intent leaves the bar at its
                            // current value.
                            if (intent.hasExtra(KEY_CURRENT_PROGRESS)) {
                                // Progress is measured against the max from setMaxProgress; with
                                // max 10, progress 4 fills the bar to 40%.
                                progressBar.setProgress(intent.getIntExtra(KEY_CURRENT_PROGRESS, 0));
                            }
                            if (cancelButtonEnabled) {
                                cancelButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case UPLOAD_STAGE_PROCESSING:
                            uploadStatusTextView.setText(processingImagesString);
                            // Disabled rather than hidden: once processing starts the button stays
                            // on screen but can no longer be pressed.
                            if (cancelButtonEnabled) {
                                cancelButton.setEnabled(false);
                                cancelButton.setClickable(false);
                            }
                            break;
                        // Any other value, including SUCCESS and FAIL, lands here and throws on
                        // the UI thread; results reach the dialog through showResults instead.
                        default:
                            throw new RuntimeException("Invalid upload state");
                    }
                }
            });
        }
    };

    /**
     * Sets the bar's maximum directly in onReceive, without posting; it ignores broadcasts that
     * arrive before the view exists, and a missing extra sets the maximum to 0.
     */
    private final BroadcastReceiver setMaxProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (progressBar == null) {
                return;
            }
            maxProgress = intent.getIntExtra(KEY_MAX_PROGRESS, 0);
            progressBar.setMax(maxProgress);
        }
    };

    /**
     * Builds a stage intent; i becomes the current progress only when stage is UPLOADING and is
     * dropped otherwise. Example: (UPLOADING, 3) carries stage 1 and progress 3, while
     * (PROCESSING, 3) carries only stage 2.
     */
    public static Intent updateBroadcastIntent(int stage, int i) {
        Intent intent = new Intent(BROADCAST_DOWNLOAD_UPDATE);
        intent.putExtra(KEY_UPLOAD_STAGE, stage);
        if (stage == UPLOAD_STAGE_UPLOADING) {
            intent.putExtra(KEY_CURRENT_PROGRESS, i);
        }
        return intent;
    }

    /**
     * Stage-only intent; for UPLOADING the receiver updates the text but leaves the bar unchanged.
     */
    public static Intent updateBroadcastIntent(int stage) {
        Intent intent = new Intent(BROADCAST_DOWNLOAD_UPDATE);
        intent.putExtra(KEY_UPLOAD_STAGE, stage);
        return intent;
    }

    /**
     * Sends right away rather than returning an intent; a broadcast sent before onViewCreated
     * registers the receiver is never received.
     */
    public static void setMaxProgress(Context context, int maxProgress) {
        Intent intent = new Intent(BROADCAST_SET_MAX_PROGRESS);
        intent.putExtra(KEY_MAX_PROGRESS, maxProgress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The document type and both counts are read back in onViewCreated; the type must be non-null
     * because its name goes into the toolbar title.
     */
    public static UploadProgressDialog newInstance(DocumentTypeData documentTypeData, int numberPhotos, int numberFiles) {
        UploadProgressDialog dialog = new UploadProgressDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DOCUMENT_TYPE, documentTypeData);
        args.putInt(KEY_NUM_PHOTOS, numberPhotos);
        args.putInt(KEY_NUM_FILES, numberFiles);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE because the layout carries its own toolbar.
        setStyle(STYLE_NO_TITLE, R.style.UploadProgressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.dialog_upload_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        uploadOver = false;
        // Injection happens here, so analyticsTracker stays null until the view exists; onResume
        // and showResults both call it.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        toolbar = view.findViewById(R.id.toolbar);
        final AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        final ViewGroup contentLayout = view.findViewById(R.id.dialog_upload_progress_content);
        // Handles system-bar insets itself: the app bar takes the top inset, and the content takes
        // left, right and bottom as padding. Returning CONSUMED keeps child views from applying
        // the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ToolbarExtensionsKt.updateForInsets(appBarLayout, insets);
            contentLayout.setPadding(insets.left, 0, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        final ViewGroup initialLayout = view.findViewById(R.id.dialog_upload_progress_initial);
        final ViewGroup resultsLayout = view.findViewById(R.id.dialog_upload_progress_results);
        progressBar = initialLayout.findViewById(R.id.dialog_upload_progress_bar);
        uploadStatusTextView = view.findViewById(R.id.dialog_upload_progress_status);
        resultMessageView = view.findViewById(R.id.dialog_upload_progress_message);
        cancelButton = view.findViewById(R.id.dialog_upload_progress_cancel);

        //CHECK IF CANCEL BUTTON IS ENABLED
        Context context = requireContext();
        // Created here, so showResults and shouldShowAppRatings, which read it, work only after
        // the view has been created.
        sharedPreferences = new CitizenSharedPreferences(context);
        cancelButtonEnabled = sharedPreferences.isCancelButtonEnabled();
        if(!cancelButtonEnabled){
            // INVISIBLE rather than GONE, so the button still takes up its layout space.
            cancelButton.setVisibility(View.INVISIBLE);
        }

        // Lets a long success text scroll inside the message view.
        resultMessageView.setMovementMethod(new ScrollingMovementMethod());

        final Bundle arguments = requireArguments();
        numPhotos = arguments.getInt(KEY_NUM_PHOTOS);
        numFiles = arguments.getInt(KEY_NUM_FILES);
        final boolean hasImages = numPhotos > 0;
        final boolean hasFiles = numFiles > 0;
        final int totalItems = numPhotos + numFiles;
        int processingStringResId = R.plurals.processing_items;
        int uploadingStringResId = R.plurals.uploading_items;
        // Generic item wording is the default; image-only or file-only uploads pick specific
        // plurals. Example: 3 photos and 0 files uses the image plurals with quantity 3, 2 photos
        // and 1 file keeps the item plurals with quantity 3, and 0 and 0 keeps the item plurals
        // with quantity 0.
        if (hasImages && !hasFiles) {
            processingStringResId = R.plurals.processing_images;
            uploadingStringResId = R.plurals.uploading_images;
        } else if (hasFiles && !hasImages) {
            processingStringResId = R.plurals.processing_files;
            uploadingStringResId = R.plurals.uploading_files;
        }
        processingImagesString = getResources().getQuantityString(processingStringResId, totalItems);
        uploadImagesString = getResources().getQuantityString(uploadingStringResId, totalItems);

        // Shows results with the cancel flag first, which records analytics and dismisses, then
        // asks the host activity to stop the upload if it implements UploadPhotoContainer.
        cancelButton.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putBoolean(KEY_CANCEL, true);
            showResults(false, extras);
            FragmentActivity activity = getActivity();
            if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                ((UploadPhotoFragment.UploadPhotoContainer) activity).cancelUpload();
            }
        });

        // Set before the restore switch below, because its SUCCESS branch calls showResults, which
        // reads documentTypeData.
        documentTypeData = arguments.getParcelable(KEY_DOCUMENT_TYPE);
        final String titleText = getString(R.string.uploads_progress_heading, documentTypeData.getName());
        toolbar.setTitle(titleText);

        // A fresh start records the time and begins at PREPARING. A restore takes the saved stage
        // (0 if absent) and extras, and falls back to the current time for a missing start time.
        if (savedInstanceState == null) {
            uploadStartTime = new Date().getTime();
            currentUploadStage = 0;
            uploadStatusTextView.setText(R.string.preparing_images);
        } else {
            uploadStartTime = savedInstanceState.getLong(UPLOAD_START_TIME, new Date().getTime());
            currentUploadStage = savedInstanceState.getInt(KEY_UPLOAD_STAGE);
            extrasBundle = savedInstanceState.getBundle(KEY_EXTRAS);
        }

        // Rebuilds the screen for the current stage. On a restored SUCCESS, showResults runs again
        // with the saved extras; because the stage is already SUCCESS it skips the analytics and
        // the success count. FAIL only swaps which layout is visible.
        switch (currentUploadStage) {
            case UPLOAD_STAGE_PREPARING:
                uploadStatusTextView.setText(R.string.preparing_images);
                break;
            case UPLOAD_STAGE_UPLOADING:
                uploadStatusTextView.setText(uploadImagesString);
                break;
            case UPLOAD_STAGE_PROCESSING:
                uploadStatusTextView.setText(processingImagesString);
                break;
            case UPLOAD_STAGE_SUCCESS:
                showResults(true, extrasBundle);
                break;
            case UPLOAD_STAGE_FAIL:
                initialLayout.setVisibility(View.INVISIBLE);
                resultsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw new RuntimeException("Invalid upload state");
        }

        // Registered after the views and strings the receivers touch are set up; onDestroyView
        // unregisters both.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                progressUpdateBroadcastReceiver,
                new IntentFilter(BROADCAST_DOWNLOAD_UPDATE)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(
                setMaxProgressReceiver,
                new IntentFilter(BROADCAST_SET_MAX_PROGRESS)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // analyticsTracker is available here because onViewCreated, where it is injected, runs
        // before onResume.
        analyticsTracker.trackScreen("UPLOAD_SUCCESS", this.getClass().getSimpleName());
        Dialog dialog = getDialog();
        // Without a dialog, for example when the fragment is not shown as a dialog, it dismisses
        // itself.
        if(dialog == null){
            dismiss();
            return;
        }
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        // requireContext still works here because onDestroyView runs while the fragment is
        // attached.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(progressUpdateBroadcastReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(setMaxProgressReceiver);
        super.onDestroyView();
    }

    /**
     * Ends the upload once; it is called from outside with the outcome, and internally by the
     * cancel button and the restore path. extras is stored before the uploadOver check, so a later
     * save keeps it even when the call is ignored.
     */
    public void showResults(boolean success, Bundle extras) {
        this.extrasBundle = extras;
        // A null extras bundle counts as not cancelled.
        boolean cancel = extras != null && extras.getBoolean(KEY_CANCEL);
        if(uploadOver){
            return;
        }
        uploadOver = true;
        // A restored SUCCESS stage only rebuilds the result screen; it was already counted and tracked.
        final boolean alreadyReported = currentUploadStage == UPLOAD_STAGE_SUCCESS;

        //TRACK ANALYTICS
        String formCode = this.documentTypeData.getCode();
        String formSubType = sharedPreferences.getUploadSubType();
        // Cancel takes precedence over success, and anything else is Failed. Example: success=true
        // with the cancel extra reports Cancelled.
        String uploadStatus = UPLOAD_STATUS_FAILED;
        if(cancel){
            uploadStatus = UPLOAD_STATUS_CANCELLED;
        }else if(success){
            uploadStatus = UPLOAD_STATUS_SUCCESS;
        }
        int itemsCount = this.numPhotos + this.numFiles;
        Bundle analyticsData = new Bundle();
        analyticsData.putString("lanbedex_uploadDocumentType", formCode);
        analyticsData.putInt("lanbedex_uploadItemsCount", itemsCount);
        analyticsData.putString("lanbedex_uploadStatus", uploadStatus);
        if (!alreadyReported) {
            analyticsTracker.trackEvent("Upload_All", analyticsData);
        }

        //UPLOAD WAS CANCELLED
        if(cancel){
            logUploadStatus(UPLOAD_STATUS_CANCELLED);
            dismiss();
            return;
        }

        //UPLOAD FAILED
        if (!success) {
            logUploadStatus(UPLOAD_STATUS_FAILED);

            View dialogView = getLayoutInflater().inflate(R.layout.image_upload_error, null);
            TextView messageView = dialogView.findViewById(R.id.upload_error_message);
            messageView.setText(R.string.uploadOverlay_message_uploadFailureMessage);

            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext());
            builder.setTitle(R.string.uploadOverlay_message_uploadFailureStatus);
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
            dismiss();

            return;
        }

        //UPLOAD WAS SUCCESSFUL
        currentUploadStage = UPLOAD_STAGE_SUCCESS;
        if (!alreadyReported) {
            // The stored success count is what shouldShowAppRatings compares against the ratings
            // minimum.
            sharedPreferences.addSuccessfulUpload();
            logUploadStatus(UPLOAD_STATUS_SUCCESS);
        }

        //TRACK DOCUMENT TYPE IN ANALYTICS
        if (documentTypeData != null && !alreadyReported) {
            final Bundle bundle = new Bundle();
            bundle.putInt("lanbedex_uploadItemsCount", numPhotos + numFiles);
            bundle.putString("lanbedex_uploadForType", formSubType);

            String eventName = "Upload_Doc_" + documentTypeData.getCode();
            analyticsTracker.trackEvent(eventName, bundle);
        }


        View view = getView();
        final FragmentActivity activity = getActivity();
        // With no view there is nothing to animate, so the host activity is told directly, or the
        // dialog is dismissed if the host is not an UploadPhotoContainer.
        if (view == null) {
            if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                ((UploadPhotoFragment.UploadPhotoContainer) activity).onUploadComplete(this.extrasBundle);
            } else {
                dismiss();
            }
            return;
        }

        final Button okButton = view.findViewById(R.id.dialog_upload_progress_ok);
        // OK only notifies the host activity; the dialog itself does not dismiss here.
        okButton.setOnClickListener(view1 -> {
            if (activity instanceof UploadPhotoFragment.UploadPhotoContainer) {
                ((UploadPhotoFragment.UploadPhotoContainer) activity).onUploadComplete(this.extrasBundle);
            }
        });

        toolbar.setTitle(R.string.uploadOverlay_message_uploadSuccessStatus);
        String successMessage = documentTypeData.getSuccessText();
        resultMessageView.setText(successMessage);

        final ViewGroup initialLayout = view.findViewById(R.id.dialog_upload_progress_initial);
        final ViewGroup resultsLayout = view.findViewById(R.id.dialog_upload_progress_results);
        // The progress layout slides left by one screen width while the results slide in from the
        // right. Example: with width 1080, initial moves from X 0 to -1080 and results from 1080
        // to 0, both over 300 ms.
        final int width = DeviceUtil.getInstance().getScreenDimensions().x;
        final ObjectAnimator initialLayoutAnimation = ObjectAnimator.ofFloat(initialLayout, View.X, 0, -width);
        final ObjectAnimator resultsLayoutAnimation = ObjectAnimator.ofFloat(resultsLayout, View.X, width, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.addListener(new DMAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the results layout can be seen as it slides in.
                resultsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the slide ends; the focus event then lets accessibility
                // services announce the message.
                initialLayout.setVisibility(View.GONE);
                if (resultMessageView != null) {
                    resultMessageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                // The rating prompt waits until the result screen has finished appearing.
                if (shouldShowAppRatings()) {
                    showAppRatingInformational();
                }
            }
        });
        animatorSet.playTogether(initialLayoutAnimation, resultsLayoutAnimation);
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // The fragment manager throws IllegalStateException when dismissing after state has been
        // saved; the exception is logged instead of crashing.
        try {
            super.dismiss();
        }
        catch (IllegalStateException exception) {
            LogUtil.error(getClass().getSimpleName(), exception);
        }
    }

    /**
     * Requires all of the following: ratings enabled in preferences, a host that is an
     * UploadPhotoContainer and asks for the prompt, and a success count of at least the configured
     * minimum. Example: count 5 against a minimum of 5 shows the prompt, while count 4 does not.
     */
    private boolean shouldShowAppRatings() {
        if(!sharedPreferences.isRatingsEnabled()){
            return false;
        }
        FragmentActivity activity = getActivity();
        return activity instanceof UploadPhotoFragment.UploadPhotoContainer
                && ((UploadPhotoFragment.UploadPhotoContainer) activity).shouldShowRatingOnComplete()
                && sharedPreferences.getSuccessfulUploadCount() >= sharedPreferences.getRatingsMinUploads();
    }

    private void showAppRatingInformational() {
        AppRatingsController.showAppRatingsInformational(requireActivity());
    }

    /**
     * The status is appended to the event name, giving for example Upload_Status_Failed; the type
     * code is left out when documentTypeData is null.
     */
    private void logUploadStatus(String status) {
        Bundle analyticsData = new Bundle();
        analyticsData.putInt("lanbedex_uploadItemsCount", numPhotos + numFiles);
        if(documentTypeData != null) {
            analyticsData.putString("lanbedex_uploadDocumentType", documentTypeData.getCode());
        }
        analyticsTracker.trackEvent("Upload_Status_" + status, analyticsData);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The document type is saved here, but onViewCreated reads it from the arguments rather
        // than from this bundle.
        outState.putInt(KEY_UPLOAD_STAGE, currentUploadStage);
        outState.putParcelable(KEY_DOCUMENT_TYPE, documentTypeData);
        outState.putBundle(KEY_EXTRAS, extrasBundle);
        outState.putLong(UPLOAD_START_TIME, uploadStartTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * Source-only annotation that lets lint limit int values to the five stage codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UPLOAD_STAGE_PREPARING, UPLOAD_STAGE_UPLOADING, UPLOAD_STAGE_PROCESSING, UPLOAD_STAGE_SUCCESS, UPLOAD_STAGE_FAIL})
    public @interface UploadStage{}

}
