package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.db.Client;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The clients already known to the app (the user's placement clients), to pick from on the client
 * search screen. They are downloaded first if the app has none yet.
 */
public class FormClientSearchLocalFragment extends FormClientSearchListFragment {

    @Inject
    PlacementRecordLoader placementRecordLoader;

    private boolean loadPending;

    public static FormClientSearchLocalFragment newInstance(boolean multiSelect) {
        FormClientSearchLocalFragment fragment = new FormClientSearchLocalFragment();
        fragment.setArguments(createArguments(multiSelect));
        return fragment;
    }

    private final BroadcastReceiver placementClientsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPending = false;
            showCachedClients();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    @Override
    protected String getEmptyStateText() {
        return getString(R.string.form_client_search_local_empty);
    }

    /**
     * The loader announces the clients with a broadcast once it has them, so it is started in
     * onStart, once the receiver is registered, and again there if the broadcast came while the
     * fragment was stopped.
     */
    @Override
    protected void loadClients(ProgressBar progressBar) {
        loadPending = true;
    }

    private void showCachedClients() {
        Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            List<Client> cached = placementRecordLoader.listCachedPlacementClients();
            List<Client> clients = cached == null ? new ArrayList<>() : cached;
            handler.post(() -> onClientsLoaded(clients));
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(placementClientsLoadedReceiver,
                new IntentFilter(PlacementRecordLoader.BROADCAST_PLACEMENT_CLIENTS_LOADED));
        if (loadPending) {
            placementRecordLoader.loadPlacementClients();
        }
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(placementClientsLoadedReceiver);
        super.onStop();
    }
}
