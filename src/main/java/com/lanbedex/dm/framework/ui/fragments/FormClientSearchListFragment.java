/*
 * Shows a list of clients on a view tree built in code, with a progress bar while they load and a
 * centred text when there are none. After the view exists, onViewCreated shows the progress bar
 * and asks the subclass to load. The subclass later calls onClientsLoaded, which hides the bar,
 * installs a FormClientSearchAdapter and wires its callbacks to the host FormClientSearchActivity.
 * With multi-selection each checked or unchecked row updates the activity's selection, and a tap
 * on a client selects it and asks the activity to return its data. The multi-select choice comes
 * from the fragment arguments.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.adapters.FormClientSearchAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

/**
 * A list of clients to pick from on the client search screen. Subclasses load the clients; with
 * multi-selection every checked client is added to the screen's result, otherwise a tap picks the
 * client and closes the screen.
 */
public abstract class FormClientSearchListFragment extends Fragment {

    protected static final String MULTI_SELECT = "multiSelect";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Subclasses set this bundle on a new instance, so the selection mode survives recreation of
     * the fragment.
     */
    protected static Bundle createArguments(boolean multiSelect) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(MULTI_SELECT, multiSelect);
        return arguments;
    }

    /**
     * @return the text shown when there are no clients
     */
    protected abstract String getEmptyStateText();

    /**
     * Starts loading the clients; the subclass hands them to {@link #onClientsLoaded(List)}.
     */
    protected abstract void loadClients(ProgressBar progressBar);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Later children of the FrameLayout draw on top, so the empty text and the progress bar
        // sit over the list.
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        loadClients(progressBar);
    }

    /**
     * Shows the loaded clients, or the empty text if there are none.
     */
    protected void onClientsLoaded(List<Client> clients) {
        // Loading can finish after the view is destroyed, and the results are then dropped, since
        // the views held in the fields belong to a view that is gone.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        boolean multiSelect = requireArguments().getBoolean(MULTI_SELECT, false);
        // A new adapter replaces any earlier one on each call, so a second load shows only the new
        // list.
        FormClientSearchAdapter adapter = new FormClientSearchAdapter(requireContext(), clients, multiSelect);
        adapter.setClientSelectionListener((sorid, isSelected) -> {
            // The callbacks do nothing when the host is not a FormClientSearchActivity.
            if (getActivity() instanceof FormClientSearchActivity) {
                ((FormClientSearchActivity) getActivity()).updateClientSelection(sorid, isSelected);
            }
        });
        adapter.setClientClickListener(client -> {
            if (getActivity() instanceof FormClientSearchActivity) {
                FormClientSearchActivity activity = (FormClientSearchActivity) getActivity();
                // The tapped client is added to the selection before returnData, so it is part of
                // what the activity returns.
                activity.updateClientSelection(client.getSORID(), true);
                activity.returnData();
            }
        });
        recyclerView.setAdapter(adapter);
        // An empty list still gets an empty adapter, with the text shown over it: zero clients
        // leave no rows and the empty text visible.
        if (clients.isEmpty()) {
            emptyView.setText(getEmptyStateText());
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
