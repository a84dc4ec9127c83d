/*
 * Shows the user's messages as a list and keeps that list in step with server loads, pushes of new
 * messages and finished document downloads. The "loaded" state lives in CitizenSharedPreferences
 * rather than in the fragment, so isDataLoaded and the refreshData argument both work through it.
 * citizenDataAccess.loadMessages fetches from the server, and the "MessagesLoaded" receiver
 * reloads the list from local data once a load succeeds. Local broadcast receivers are registered
 * in onStart and unregistered in onStop, while the download receiver and the download manager's
 * adapter are set in handleOnResume and cleared in onPause. Showing the list resets the unread
 * counters, and pausing or detaching marks every message as read.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

public class MessagesFragment extends BaseDMListFragment<MessagesAdapter, MessageData> {
    /**
     * Key handed to the base list fragment through getInformationalKey.
     */
    public final static String INFORMATIONAL_KEY = "messages";

    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    /**
     * Listens for the same "MessagesLoaded" action that getBroadcastAction returns, and rebuilds
     * the list from data already stored on the device.
     */
    private final BroadcastReceiver messagesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment has no view are dropped; a missing
            // "success" extra counts as a failed load.
            if (getView() == null) {
                return;
            }

            if (intent.getBooleanExtra("success", false)) {
                loadList();
            }
        }
    };

    /**
     * A "newMessage" push triggers a refresh load, so no progress bar is passed to loadMessages.
     */
    private final BroadcastReceiver needRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDataFromServer(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so citizenDataAccess and
        // citizenSharedPreferences are null before this point and must not be used earlier.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            boolean refreshData = args.getBoolean("refreshData");
            // Clearing the flag before super.onViewCreated means that anything the base setup does
            // already sees the data as not loaded and fetches it again; the flag is only cleared
            // when it was set.
            if (refreshData && isDataLoaded()) {
                // Mark the messages as not loaded so the list gets reloaded
                citizenSharedPreferences.setMessagesLoaded(false);
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getScreenID() {
        return "MESSAGES";
    }

    @Override
    protected void onManualDataRefresh() {
        // A manual refresh passes true here, while onPause and onDetach pass false.
        citizenDataAccess.markAllMessagesAsRead(true);
    }

    @Override
    public void loadDataFromServer(boolean isRefresh) {
        ProgressBar progressBar = null;

        if (!isRefresh) {
            progressBar = getProgressBar();
        }

        citizenDataAccess.loadMessages(isRefresh, progressBar);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration happens in onStart and is undone in onStop, so both receivers are active
        // only while the fragment is started.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("MessagesLoaded");

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("newMessage");

        broadcastManager.registerReceiver(messagesLoadedReceiver, filter);
        broadcastManager.registerReceiver(needRefreshReceiver, filter2);
    }

    @Override
    public void onStop() {
        // Receivers are removed before super.onStop, while requireContext still returns the
        // attached context.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(messagesLoadedReceiver);
        broadcastManager.unregisterReceiver(needRefreshReceiver);

        super.onStop();
    }

    @Override
    public List<MessageData> getDataListToDisplay() {
        List<MessageData> data = citizenDataAccess.listMessages();
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        sharedPreferences.setUnreadMessagesCount(0);
        sharedPreferences.setNewMessageNotificationCount(0);
        sharedPreferences.resetNewNotificationMessagess();

        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("refreshNavDrawer"));

        return data;
    }

    /**
     * Set only by initAdapter and null before that; the download receiver and
     * DocumentDownloadManager both use this reference.
     */
    private MessagesAdapter adapter = null;

    @Override
    public MessagesAdapter initAdapter() {
        return adapter = new MessagesAdapter(getActivity());
    }

    @Override
    public String getBroadcastAction() {
        return "MessagesLoaded";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.messages_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    protected BaseDMListFragment.ContentType getContentType() {
        return BaseDMListFragment.ContentType.LIST;
    }

    /**
     * Only E_NOTICE downloads are handled: the list is resubmitted from local data, the refresh is
     * ended and the downloaded file is shared by its name, extension and title.
     */
    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("downloadableType") == DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE) {
                adapter.submitList(citizenDataAccess.listMessages());
                onEndDataRefresh();

                String documentFilePath = intent.getStringExtra("documentFileName");
                String documentExt = intent.getStringExtra("documentExtension");
                String documentTitle = intent.getStringExtra("documentTitle");
                SelfServiceFileCacheUtil.getInstance().shareInternalFile(getActivity(), documentFilePath, documentExt, documentTitle);
            }
        }
    };

    @Override
    public void handleOnResume() {
        // The adapter and the download receiver are set up here and cleared again in onPause, so
        // downloads update this list only while it is resumed.
        DocumentDownloadManager.getInstance().setAdapter(adapter);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(documentDownloadedReceiver, new IntentFilter("documentDownloaded"));

        if (isDataLoaded()) {
            loadList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        DocumentDownloadManager.getInstance().setAdapter(null);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(documentDownloadedReceiver);

        // Leaving the screen marks every message as read, using the non-refresh flag.
        citizenDataAccess.markAllMessagesAsRead(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        citizenDataAccess.markAllMessagesAsRead(false);
    }

    @Override
    public String getName() {
        return "Messages";
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }

    @Override
    public boolean isDataLoaded() {
        // A new preferences object is created on each call, so the answer reflects the stored flag
        // and survives recreation of the fragment.
        return new CitizenSharedPreferences(getContext()).isMessagesLoaded();
    }
}
