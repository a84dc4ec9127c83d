/*
 * Shows an overlay explaining why one stored upload request failed, and lets the user resolve it.
 * launchActivity passes only the request's internal ID. onCreate re-reads the request inside a
 * Transaction, picks the UploadHandler keyed by its object type, and fills the text views from
 * that handler. The menu offers delete, undo, discard, email or retry, depending on the request's
 * UploadAction. Delete and discard first show an AlertDialogFragment, whose answer comes back as a
 * local "broadcastAlertChoice" broadcast. Receivers registered between onStart and onStop catch
 * that broadcast, have the handler act, and close the overlay.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

public class UploadErrorOverlayActivity extends DMOverlayActivity {

    /**
     * Intent extra holding the request's internal ID; onCreate reads it back with -1 as the
     * fallback.
     */
    private static final String KEY_UPLOAD_REQUEST_ID = "uploadRequestID";
    /**
     * Request codes given to AlertDialogFragment and echoed back in the "alertRequestCode" extra,
     * so each receiver can tell which dialog answered.
     */
    private static final String KEY_DELETE_REQUEST_CODE = "uploadErrorDelete";
    private static final String KEY_DISCARD_REQUEST_CODE = "uploadErrorDiscard";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Loaded once in onCreate and used by every menu and receiver path, none of which checks it
     * for null.
     */
    private UploadRequest uploadRequest;

    /**
     * Show this dialog for errors that occur during upload.  Takes the upload request so that expanded
     * information can be shown about the request that had the upload error.
     */
    public static void launchActivity(Context context, UploadRequest uploadRequest) {
        Intent intent = new Intent(context, UploadErrorOverlayActivity.class);
        // Only the ID travels in the intent, so onCreate re-reads the request and shows its stored
        // state at that moment.
        intent.putExtra(KEY_UPLOAD_REQUEST_ID, uploadRequest.getInternalUploadRequestID());
        ActivityNavigator.INSTANCE.startOverlayActivity(context, intent, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the handler lookup below, because uploadHandlerGroup is an
        // injected field.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        uploadRequest = Transaction.get(new Transaction.Getter<UploadRequest>() {
            @Override
            public UploadRequest get() throws Exception {
                // If the extra is absent, read receives -1.
                return UploadRequestDao.getInstance().read(getIntent().getLongExtra(
                        KEY_UPLOAD_REQUEST_ID, -1));
            }
        });

        TextView caseSummaryView = (TextView) findViewById(R.id.dialog_upload_case_summary);
        TextView modifyWarningView = (TextView) findViewById(R.id.dialog_upload_error_modify_warning);
        TextView errorSummaryView = (TextView) findViewById(R.id.dialog_upload_error_summary);
        TextView errorMessageView = (TextView) findViewById(R.id.dialog_upload_error_message);
        TextView errorDescriptionView = (TextView) findViewById(R.id.dialog_upload_error_description);

        // Handlers are keyed by object type. Without a handler, onCreate returns early, leaving
        // the text views unfilled and skipping the close icon and title.
        final UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());
        if (handler == null) {
            return;
        }

        caseSummaryView.setText(handler.getErrorTitle(uploadRequest));

        errorSummaryView.setText(handler.getErrorSummary(uploadRequest));

        String message = handler.getErrorMessage(uploadRequest);
        // A null or empty message clears stale text and hides the view with GONE, so it takes no
        // layout space.
        if (!StringUtil.isNullOrEmpty(message)) {
            errorMessageView.setText(message);
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.setText("");
            errorMessageView.setVisibility(View.GONE);
        }

        // The description is rendered as HTML, so the handler's text may carry markup.
        errorDescriptionView.setText(Html.fromHtml(handler.getErrorDescription(uploadRequest)));

        // The modification warning shows only for OBJECT_MODIFIED, the one action whose menu
        // offers discard.
        if (uploadRequest.getUploadAction() == UploadAction.OBJECT_MODIFIED) {
            modifyWarningView.setVisibility(View.VISIBLE);
        } else {
            modifyWarningView.setVisibility(View.GONE);
        }

        setCloseIcon();
        setTitle(R.string.dialog_upload_error_title);
    }

    @Override
    protected void attachContentView(ViewGroup containerView) {
        // Inflates into the container supplied by the overlay base class; the view IDs looked up
        // in onCreate come from this layout.
        getLayoutInflater().inflate(R.layout.activity_upload_error, containerView, true);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload_error, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of delete, undo and discard is shown per action: OBJECT_CREATED gives
        // delete, OBJECT_REMOVED gives undo and OBJECT_MODIFIED gives discard. Retry is not
        // changed here.
        UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());
        UploadAction action = uploadRequest.getUploadAction();

        // baseline default state for menu
        menu.findItem(R.id.dialog_upload_error_delete).setVisible(action == UploadAction.OBJECT_CREATED);
        menu.findItem(R.id.dialog_upload_error_undo).setVisible(action == UploadAction.OBJECT_REMOVED);
        menu.findItem(R.id.dialog_upload_error_discard).setVisible(action == UploadAction.OBJECT_MODIFIED);

        // Without a handler, the email item keeps whatever visibility the menu resource gives it.
        if (handler != null) {
            menu.findItem(R.id.dialog_upload_error_email).setVisible(
                    handler.isEmailErrorActionAvailable(uploadRequest));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());

        // With no handler, every item is consumed without effect, retry included.
        if (handler == null) {
            return true;
        }

        int id = item.getItemId();
        if (id == R.id.dialog_upload_error_delete) {
            // Delete and discard only open a confirmation dialog here; the work happens later in
            // the matching receiver.
            deleteOperation(handler);

        } else if (id == R.id.dialog_upload_error_undo) {
            undoDeletion(handler);

        } else if (id == R.id.dialog_upload_error_discard) {
            discardModification();

        } else if (id == R.id.dialog_upload_error_email) {
            // The overlay finishes right after the handler takes the email; the request itself is
            // not discarded here.
            handler.emailErrorContents(uploadRequest);
            finish();

        } else if (id == R.id.dialog_upload_error_retry) {
            retryOperation();
        }

        return true;
    }

    private void deleteOperation(UploadHandler handler) {
        String alertText = handler.getDeleteAlertText(uploadRequest);
        Bundle dataBundle = new Bundle();
        // The request code, not the empty data bundle, is what routes the answer back to the right
        // receiver.
        AlertDialogFragment.newInstance(KEY_DELETE_REQUEST_CODE, null, alertText,
                getString(R.string.dialog_delete_confirm), getString(R.string.dialog_delete_cancel), true, dataBundle)
                .show(getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    private void retryOperation() {
        // When offline, nothing is queued and the overlay stays open with a toast. When online,
        // all requests, not just this one, are marked safe, and processing starts.
        if (ConnectionUtil.getInstance().isOnline()) {
            Uploader.markAllRequestsSafeToUpload();
            Uploader.processUploadRequests();
            finish();
        } else {
            Toast.makeText(
                    this, getResources().getString(R.string.offline_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void undoDeletion(UploadHandler handler) {
        // The deletion is reverted before its request is discarded. The overlay then closes, and a
        // "reloadActionBar" broadcast tells listeners to refresh.
        handler.undoDeletion(uploadRequest);
        handler.discardUploadRequest(uploadRequest);
        finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reloadActionBar"));
    }

    private void discardModification() {
        String alertText = getString(R.string.upload_error_discard_modify_warning);
        Bundle dataBundle = new Bundle();
        AlertDialogFragment.newInstance(KEY_DISCARD_REQUEST_CODE, null, alertText,
                getString(R.string.upload_error_discard_modify_confirm),
                getString(R.string.upload_error_discard_modify_cancel), true, dataBundle)
                .show(getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Register broadcast listener for alert choice selection
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        // Both receivers share one action, so every answer reaches both. Each one acts only when
        // the request code is its own and the positive button was chosen.
        IntentFilter filter = new IntentFilter("broadcastAlertChoice");
        instance.registerReceiver(deleteItemReceiver, filter);
        instance.registerReceiver(discardModificationReceiver, filter);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        // Unregistering here pairs with registering in onStart, so dialog answers that arrive
        // while the activity is stopped are not handled.
        instance.unregisterReceiver(deleteItemReceiver);
        instance.unregisterReceiver(discardModificationReceiver);

        super.onStop();
    }

    /**
     * Receives choice from alert dialog fragment for deleting the item.
     */
    private final BroadcastReceiver deleteItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String alertRequest = intent.getStringExtra("alertRequestCode");
            // A missing positiveButton extra counts as a negative answer.
            boolean choice = intent.getBooleanExtra("positiveButton", false);

            Intent intentReload = new Intent("reloadActionBar");
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(UploadErrorOverlayActivity.this);
            // Order: the handler deletes the item, then the pending upload request is discarded,
            // then the overlay closes.
            if (KEY_DELETE_REQUEST_CODE.equals(alertRequest) && choice) {
                UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());

                // A missing handler returns without sending any reload broadcast.
                if (handler == null) {
                    return;
                }

                handler.deleteItem(uploadRequest, uploadHandlerGroup);

                handler.discardUploadRequest(uploadRequest);

                finish();

                instance.sendBroadcast(new Intent("reloadActionBar"));
                instance.sendBroadcast(intentReload);
            } else {
                // Cancelled answers, and answers meant for the other dialog, still trigger a
                // reload broadcast.
                instance.sendBroadcast(intentReload);
            }
        }
    };

    /**
     * Receives choice from alert dialog fragment for discarding the modification.
     */
    private final BroadcastReceiver discardModificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String alertRequest = intent.getStringExtra("alertRequestCode");
            boolean choice = intent.getBooleanExtra("positiveButton", false);

            Intent intentReload = new Intent("reloadActionBar");
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(UploadErrorOverlayActivity.this);
            if (KEY_DISCARD_REQUEST_CODE.equals(alertRequest) && choice) {
                UploadHandler handler = uploadHandlerGroup.getUploadHandlers().get(uploadRequest.getObjectType());

                if (handler == null) {
                    return;
                }

                // Only the pending upload request is dropped here; unlike the delete path, no
                // handler call touches the item itself.
                handler.discardUploadRequest(uploadRequest);

                finish();

                instance.sendBroadcast(new Intent("reloadActionBar"));
                instance.sendBroadcast(intentReload);
            } else {
                instance.sendBroadcast(intentReload);
            }
        }
    };
}
