/*
 * Reacts to a download-result broadcast by offering a snackbar whose action shares the downloaded
 * file. It does so only when the intent reports success, the parent view exists, and the current
 * fragment is valid and is not one of the document list screens. Those screens handle downloads
 * through their own receiver.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.cases.documents.CaseDocumentsFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.snackbar.Snackbar;

public class DocumentDownloadedBroadcastReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final View parentView;
    private final BaseFileCacheUtil fileCacheUtil;

    public DocumentDownloadedBroadcastReceiver(@NonNull Activity activity,
                                               @NonNull View parentView,
                                               @NonNull BaseFileCacheUtil fileCacheUtil) {
        this.activity = activity;
        this.parentView = parentView;
        this.fileCacheUtil = fileCacheUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "success" extra defaults to false and is treated as a failure, so nothing is
        // shown.
        if (intent.getBooleanExtra("success", false)) {
            // Documents were downloaded properly

            View.OnClickListener onClickListener = v -> {
                // The extras are read when the snackbar action is tapped, not when the broadcast
                // arrives, using the intent captured by the lambda.
                String documentFileName = intent.getStringExtra("documentFileName");
                String documentExtension = intent.getStringExtra("documentExtension");
                String documentTitle = intent.getStringExtra("documentTitle");

                fileCacheUtil.shareInternalFile(activity, documentFileName, documentExtension, documentTitle);
            };

            // The activity must be a `BaseSelfServiceActivity`; any other activity type makes this
            // cast throw a `ClassCastException`.
            Fragment currentFragment =
                    ((BaseSelfServiceActivity)activity).getCurrentFragment();

            // Without a parent view there is nothing to anchor the snackbar to, so the whole
            // message step is skipped.
            if (parentView != null) {
                Context parentViewContext = parentView.getContext();
                boolean showMessage = true;

                // Don't show snackbar for the DocumentsFragment or CaseDocumentsFragment
                if (currentFragment instanceof DocumentsFragment ||
                        currentFragment instanceof CaseDocumentsFragment) {
                    showMessage = false;
                }

                // Even an eligible screen stays silent when the fragment or the view's context is
                // no longer usable, for example after the screen was closed.
                if (!ViewUtil.isValidFragment(currentFragment) ||
                        !ViewUtil.isValidContext(parentViewContext)) {
                    showMessage = false;
                }

                if (showMessage) {
                    // A long snackbar with a yellow action label; tapping the action runs the
                    // share listener above.
                    Snackbar.make(parentView,
                            R.string.document_downloaded_message, Snackbar.LENGTH_LONG)
                            .setAction(R.string.document_downloaded_action, onClickListener)
                            .setActionTextColor(Color.YELLOW)
                            .show();
                }
            }
        }
    }
}
