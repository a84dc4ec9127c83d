/*
 * Shared list screen for downloadable documents: it builds a `DocumentsAdapter`, and while resumed
 * it hands that adapter to the `DocumentDownloadManager` singleton and listens for local
 * "documentDownloaded" and "downloadStop" broadcasts. A finished download that the subclass
 * accepts through `refreshScreen` triggers `onDocumentDownload`, a list reload, and then a share
 * of the cached file. Registration in `handleOnResume` is undone in `onPause`, so broadcasts are
 * only handled while the screen is in the foreground. Subclasses decide which download types
 * concern them, whether downloads are allowed, and what a row tap does.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

public abstract class BaseDocumentsFragment<T extends SelfServiceDownloadable>
        extends BaseDMListFragment<DocumentsAdapter<T>, T> {

    public interface OnRowClickListener<T extends SelfServiceDownloadable> {
        void onRowClick(T downloadable);
    }

    @Override
    public void handleOnResume() {
        // Lets the download manager reach this list's adapter while the screen is visible;
        // `onPause` clears it again.
        DocumentDownloadManager.getInstance().setAdapter(adapter);
        IntentFilter downloadFilter = new IntentFilter("documentDownloaded");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.registerReceiver(documentDownloadedReceiver, downloadFilter);
        // Both receivers are registered on every resume and unregistered in `onPause`, so these
        // two calls must stay paired with those in `onPause`.
        localBroadcastManager.registerReceiver(downloadStopReceiver,
                new IntentFilter("downloadStop"));
        // Only a list that already holds rows is refreshed from the current data. This relies on
        // `initAdapter` having run before resume, because otherwise `adapter` is still null.
        if (!adapter.isEmpty()) {
            adapter.submitList(getDataListToDisplay());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the manager's reference so it does not update or retain the adapter of a paused
        // screen.
        DocumentDownloadManager.getInstance().setAdapter(null);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(documentDownloadedReceiver);
        localBroadcastManager.unregisterReceiver(downloadStopReceiver);
    }

    @Override
    public DocumentsAdapter<T> initAdapter() {
        // The adapter is also kept in a field because the receivers and `handleOnResume` use it
        // directly.
        adapter = new DocumentsAdapter<>(getActivity(), allowDownload(), rowClickListener());
        return adapter;
    }

    /**
     * The default of null means rows have no tap action unless a subclass overrides this.
     */
    protected OnRowClickListener<T> rowClickListener() {
        return null;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    private DocumentsAdapter<T> adapter = null;

    /**
     * Handles a completed download: it ignores types the subclass rejects, and otherwise notifies
     * the subclass, reloads the list and opens the share flow for the file.
     */
    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // If the downloaded document is not related to this page, then don't do anything
            DocumentDownloadManager.Downloadable.DownloadableType downloadableType =
                    (DocumentDownloadManager.Downloadable.DownloadableType) intent.getSerializableExtra("downloadableType");

            if (!refreshScreen(downloadableType)) {
                return;
            }

            // Notify the fragment so it can update its UI with the document
            String documentID = intent.getStringExtra("documentID");
            onDocumentDownload(documentID);

            // Reset the adapter data and reload the list
            onEndDataRefresh();
            // The reload happens before sharing, so the list reflects the download even if the
            // share step does not complete.
            loadList();

            String documentFileName = intent.getStringExtra("documentFileName");
            String documentExtension = intent.getStringExtra("documentExtension");
            String documentTitle = intent.getStringExtra("documentTitle");

            // The file name, extension and title come from the broadcast extras and may be null if
            // the sender omitted them.
            SelfServiceFileCacheUtil.getInstance().
                    shareInternalFile(getActivity(), documentFileName, documentExtension, documentTitle);
        }
    };

    private final BroadcastReceiver downloadStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws every row so that any row showing an in-progress download goes back to its
            // idle state.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The argument is nullable because the type is read from an intent extra that may be missing.
     */
    protected abstract boolean refreshScreen(@Nullable DocumentDownloadManager.Downloadable.DownloadableType downloadableType);

    protected abstract void onDocumentDownload(String documentID);

    protected abstract boolean allowDownload();
}
