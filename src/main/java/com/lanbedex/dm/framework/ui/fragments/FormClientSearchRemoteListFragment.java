/*
 * Lists the clients found by a remote search and lets the user pick them through the
 * FormClientSearchListFragment base. The search criteria map is carried in the fragment arguments.
 * loadClients only starts the search on an IO thread and returns nothing. Results arrive later as
 * a "placementClientSearchLoaded" local broadcast carrying client IDs. The receiver, registered
 * only between onStart and onStop, reads those clients from the database on an IO thread and then
 * passes them to onClientsLoaded on the main thread.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * A {@link Fragment} for letting the user view remote search results and (multi-) select a Client.
 */
public class FormClientSearchRemoteListFragment extends FormClientSearchListFragment {
    /**
     * Set by FormClientSearchRemoteListFragment_MembersInjector; it must be injected before
     * loadClients runs.
     */
    @Inject
    PlacementRecordLoader placementRecordLoader;

    private static final String SEARCH_CRITERIA = "searchCriteria";

    /**
     * Returns a new instance of {@link FormClientSearchRemoteListFragment}.
     *
     * @param multiSelect Signifies if the fragment results should support multi-selection.
     *
     * @return The new instance of {@link FormClientSearchRemoteListFragment}.
     */
    public static FormClientSearchRemoteListFragment newInstance(boolean multiSelect,
                                                          HashMap<String, String> searchCriteria) {
        FormClientSearchRemoteListFragment f = new FormClientSearchRemoteListFragment();
        // createArguments from the base class provides the multi-select entry, and the criteria
        // are added to the same bundle.
        Bundle args = createArguments(multiSelect);
        // A HashMap is Serializable, so it can be stored in the bundle; loadClients reads it back
        // under the same key.
        args.putSerializable(SEARCH_CRITERIA, searchCriteria);
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getEmptyStateText() {
        return getString(R.string.form_client_search_remote_empty);
    }

    @Override
    protected void loadClients(ProgressBar progressBar) {
        // The search runs off the main thread and returns nothing here; its results come back
        // through listPlacementClientsReceiver.
        DMExecutors.ioThread(() -> {
            @SuppressWarnings("unchecked")
            HashMap<String, String> searchCriteria =
                    (HashMap<String, String>) getArguments().getSerializable(SEARCH_CRITERIA);
            placementRecordLoader.searchPlacementClients(searchCriteria);
        });
    }

    private final BroadcastReceiver listPlacementClientsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Handler is created here, on the main looper, so the IO work below can post its
            // result back to the main thread.
            Handler h = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                long[] ids = intent.getLongArrayExtra("placementClientIDs");

                final List<Client> clients = new ArrayList<>();

                // All client reads happen in one transaction, and the list keeps the same order as
                // the ID array in the broadcast.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        ClientDao clientDao = ClientDao.getInstance();
                        for (long id : ids) {
                            clients.add(clientDao.read(id));
                        }
                    }
                });
                // onClientsLoaded is called on the main thread, not on the IO thread where the
                // clients were read.
                h.post(() -> {
                    onClientsLoaded(clients);
                });
            });
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter placementClientSearchLoadedFilter =
                new IntentFilter("placementClientSearchLoaded");
        // Registered in onStart and removed in onStop, so a search finishing while the fragment is
        // stopped is not delivered.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(listPlacementClientsReceiver, placementClientSearchLoadedFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(listPlacementClientsReceiver);

        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
