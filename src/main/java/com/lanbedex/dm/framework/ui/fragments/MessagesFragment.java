/*
 * Shows the stored messages in a RecyclerView and swaps in a text panel when the list is empty or
 * the device is offline. onStart registers three local-broadcast receivers and starts a
 * MessagesLoader. A "messagesLoaded" broadcast makes messagesLoadedReceiver read every message
 * from MessageDao and hand them to the adapter. A "newMessage" broadcast triggers a reload, and an
 * "OnlineStatus" broadcast retries the load only while the panel is showing. IDs of messages
 * flagged new are kept in the saved-instance bundle and reapplied on the next successful load.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.MessageAdapter;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.MessagesLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessagesFragment extends TopLevelFragment {
    /**
     * Bundle key that onSaveInstanceState writes the new-message IDs under and onViewCreated reads
     * them back from.
     */
    private final String NEW_MESSAGES = "newMessages";

    private RecyclerView messagesRecyclerView;
    /**
     * Result of the last successful load, replaced on each one. onSaveInstanceState scans it for
     * messages flagged new.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Decimal strings of getInternalID for messages that were new before the view was recreated.
     * They are applied once on the next successful load and then cleared.
     */
    private ArrayList<String> newMessages = new ArrayList<>();
    /**
     * Filled by the inject call in onViewCreated and used to cancel the message notification after
     * each successful load.
     */
    @Inject
    BaseMessagingNotificationService notificationService;

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    /**
     * Uses the text from getOfflineStateMessage and falls back to the default offline string
     * resource when that text is null or empty.
     */
    private void showOfflineView() {
        String message = getOfflineStateMessage();
        showErrorView(StringUtil.isNullOrEmpty(message) ? getString(R.string.messages_offline_text) : message);
    }

    /**
     * Same fallback rule as showOfflineView, using getEmptyStateMessage and the default empty-list
     * string.
     */
    private void showEmptyView() {
        String message = getEmptyStateMessage();
        showErrorView(StringUtil.isNullOrEmpty(message) ? getString(R.string.messages_empty_text) : message);
    }

    /**
     * Does nothing when the fragment has no view, because receivers can call this after the view
     * is gone. Otherwise it hides the list and shows the panel with only the message line, since
     * the heading is always hidden here.
     */
    private void showErrorView(String message) {
        View root = getView();
        if (root == null) { return; }

        messagesRecyclerView.setVisibility(View.GONE);
        View container = root.findViewById(R.id.fragment_messages_empty);
        TextView title = (TextView) root.findViewById(R.id.fragment_messages_empty_heading);
        TextView text = (TextView) root.findViewById(R.id.fragment_messages_empty_message);

        title.setVisibility(View.GONE);
        text.setText(message);

        container.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showErrorView by hiding the panel and showing the list again. Like showErrorView,
     * it does nothing without a view.
     */
    private void hideErrorView() {
        View root = getView();
        if (root == null) { return; }

        View container = root.findViewById(R.id.fragment_messages_empty);

        container.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection happens here, before onStart registers the receivers, so notificationService
        // is set before messagesLoadedReceiver can use it.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.messagesRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_messages_list);

        Context context = this.getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);

        messagesRecyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        messagesRecyclerView.setItemAnimator(animator);

        // Brings back the IDs saved by onSaveInstanceState so the next successful load can set the
        // new flag on those messages again.
        if (savedInstanceState != null) {
            newMessages = savedInstanceState.getStringArrayList(NEW_MESSAGES);
        }
    }

    private final BroadcastReceiver messagesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            View view = getView();
            if (view == null) { return; }

            // A missing "success" extra counts as a failure. On failure, an online device gets the
            // empty panel and an offline one gets the offline panel, and the list is left
            // untouched.
            boolean success = intent.getBooleanExtra("success", false);
            if (!success) {
                if (ConnectionUtil.getInstance().isOnline()) {
                    showEmptyView();
                } else {
                    showOfflineView();
                }
                return;
            }

            // Reads the whole message table synchronously through Transaction.get, replacing the
            // previous list rather than merging into it.
            messages = Transaction.get(new Transaction.Getter<List<Message>>() {
                @Override
                public List<Message> get() throws Exception {
                    return MessageDao.getInstance().readAll();
                }
            });

            //restore the new flag on messages that were marked new before the view was recreated
            if (!newMessages.isEmpty()) {
                // Each message is checked with a linear contains on the ID list. For example, a
                // saved ID "42" sets the new flag on the message whose internal ID is 42.
                for (Message message : messages) {
                    if (newMessages.contains(Long.toString(message.getInternalID()))) {
                        message.setNew(true);
                    }
                }
            }
            // Clearing means the restored flags are applied only once. Later loads keep whatever
            // new flags the freshly read messages carry.
            newMessages.clear();

            MessageAdapter adapter;
            // The first successful load builds the adapter with the progress bar. Later loads
            // reuse it through updateList, so the RecyclerView keeps a single adapter instance.
            if (messagesRecyclerView.getAdapter() == null) {
                //If the adapter hasn't been set, create a new one
                ProgressBar messagePreviewProgress = view.findViewById(R.id.fragment_messages_progress);
                adapter = new MessageAdapter(getContext(), messages, messagePreviewProgress);
                messagesRecyclerView.setAdapter(adapter);
            } else {
                //If an existing one exists, just update it
                adapter = (MessageAdapter) messagesRecyclerView.getAdapter();
                adapter.updateList(messages);
            }

            // A successful load that returns no messages still shows the empty panel. Any other
            // result brings the list back.
            if (messages.isEmpty()) {
                showEmptyView();
            } else {
                hideErrorView();
            }

            //broadcast whatever badges need to be updated
            Intent badges = new Intent("updateMenuBadges");
            // Asks other screens to refresh their menu badges now that the message list has
            // changed.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(badges);

            notificationService.cancelNotification(context);
        }
    };

    /**
     * Reloads on every "newMessage" broadcast, even when the view is gone. In that case the loader
     * gets a null progress bar.
     */
    private final BroadcastReceiver needRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            View view = getView();

            ProgressBar progress = null;
            if (view != null) {
                progress = (ProgressBar) view.findViewById(R.id.fragment_messages_progress);
            }

            // Reload messages whether we are visible or not
            new MessagesLoader(context, progress).loadMessages();
        }
    };

    /**
     * Retries only when the empty or offline panel is visible and ConnectionUtil reports the
     * device online. A populated list is not reloaded when connectivity returns.
     */
    private final BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            View view = getView();
            if (view == null) { return; }

            View emptyView = view.findViewById(R.id.fragment_messages_empty);
            if (emptyView.getVisibility() == View.VISIBLE && ConnectionUtil.getInstance().isOnline()) {
                ProgressBar progress = (ProgressBar) view.findViewById(R.id.fragment_messages_progress);
                new MessagesLoader(getContext(), progress).loadMessages();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Receivers are registered in onStart and removed in onStop, so broadcasts are handled
        // only while the fragment is started.
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(getContext());
        IntentFilter messagesLoaded = new IntentFilter();
        messagesLoaded.addAction("messagesLoaded");
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction("newMessage");
        localBroadcaster.registerReceiver(this.messagesLoadedReceiver, messagesLoaded);
        localBroadcaster.registerReceiver(this.needRefreshReceiver, newMessageFilter);
        localBroadcaster.registerReceiver(this.connectivityChangeReceiver, new IntentFilter("OnlineStatus"));

        View view = getView();
        // An initial load starts every time the fragment starts, showing the fragment's progress
        // bar.
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.fragment_messages_progress);
        new MessagesLoader(getContext(), progress).loadMessages();
    }

    @Override
    public void onStop() {
        // Unregisters all three receivers before super.onStop so that none of them fires once the
        // fragment has stopped.
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(getContext());
        localBroadcaster.unregisterReceiver(this.messagesLoadedReceiver);
        localBroadcaster.unregisterReceiver(this.needRefreshReceiver);
        localBroadcaster.unregisterReceiver(this.connectivityChangeReceiver);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        //keep track of any new messages; we need to flag them as such if the view is ever reloaded
        for (Message message : messages) {
            // IDs are added to newMessages, which may still hold restored IDs if no load has
            // finished since. Duplicates do no harm because the list is only checked with
            // contains.
            if (message.isNew()) {
                newMessages.add(Long.toString(message.getInternalID()));
            }
        }

        // Saves the list under NEW_MESSAGES so that onViewCreated can restore it when the view is
        // recreated.
        saveInstanceState.putStringArrayList(NEW_MESSAGES, newMessages);

        super.onSaveInstanceState(saveInstanceState);
    }
}
