/*
 * Base list tab for detail screens whose data may still have to be fetched. loadAdapter either
 * starts a load and shows the progress bar, or binds the list and ends the refresh. A load reports
 * back through a local broadcast whose action the subclass names; the receiver, registered only
 * between onStart and onStop, rebinds on success and ends the refresh either way. Ending a refresh
 * also re-reads an informational message kept per key in CitizenSharedPreferences, shown inline
 * over an empty list or as a header row. Empty states differ online and offline.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.informationals.InformationalAdapter;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.animations.ViewVisibilityAnimator;
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.informational.InformationalView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

public abstract class CitizenDetailsTabListFragment extends BaseDetailTabListFragment implements InformationalScreen {

    /**
     * Sent after every refresh so listeners can re-read the informational state.
     */
    public static final String BROADCAST_INFORMATIONAL_CHANGE = "broadcastInformationalChange";

    private static final int INFORMATIONAL_DELAY = 800;

    /**
     * Holds each key's informational text and shown flag; injected in onCreate.
     */
    @Inject
    CitizenSharedPreferences sharedPreferences;

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyView customEmptyView;
    private ViewGroup emptyViewContainer;
    private String informationalMessage;
    private final InformationalAdapter informationalAdapter = new InformationalAdapter();
    /**
     * The refresh is ended even when the "success" extra is false or missing, so the spinner stops
     * after a failed load too.
     */
    private final BroadcastReceiver receiverDataLoader = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving after detachment are dropped, since the steps below need the
            // context and view.
            if (getActivity() == null) {
                return;
            }

            boolean success = intent.getBooleanExtra("success", false);
            if (success) {
                loadAdapter();
            }

            onEndDataRefresh();
        }
    };

    protected abstract boolean isDataLoaded();

    protected abstract String getDataLoadedBroadcastAction();

    /**
     * inBackground is true for pull-to-refresh and the offline retry, and false for the first load
     * from loadAdapter.
     */
    protected abstract void loadData(boolean inBackground);

    protected abstract String getInformationalKey();

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before the base onCreate so the fields are set before anything it
        // triggers.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefreshLayout = view.findViewById(R.id.fragment_list_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(() -> loadData(true));

        emptyViewContainer = view.findViewById(R.id.fragment_detail_tab_list_custom_empty);
        // With attachToRoot true, inflate returns the container, so the empty view is found inside
        // it.
        customEmptyView = (EmptyView) LayoutInflater.from(requireContext()).inflate(R.layout.empty_list, emptyViewContainer, true)
                .findViewById(R.id.empty_view);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs the view, since requireView is used. For example, a stored message whose flag is on is
     * shown after 800 ms; an empty message whose flag is on is hidden, which also clears the flag;
     * a message whose flag is off is left alone.
     */
    public void onEndDataRefresh() {
        initEmptyView();
        swipeRefreshLayout.setRefreshing(false);
        String key = getInformationalKey();
        informationalMessage = sharedPreferences.getInformationalFor(key);
        boolean showInformational = sharedPreferences.showInformationalFor(key);
        if (TextValidator.isNotNullOrEmpty(informationalMessage)) {
            if (showInformational) {
                // showInformational checks for a view again because the fragment may lose it
                // during the delay.
                new Handler(Looper.getMainLooper()).postDelayed(this::showInformational, INFORMATIONAL_DELAY);
            }
        } else if (isInformationalDisplayed()) {
            hideInformational();
        }

        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(BROADCAST_INFORMATIONAL_CHANGE));
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("updateFABIcon"));
        ProgressBar progressBar = requireView().findViewById(R.id.fragment_detail_progress);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Both presentations are cleared first so only one shows. The flag is then set, and the
     * message goes inline when an adapter exists and is empty, otherwise into the header row.
     */
    public void showInformational() {
        View view = getView();
        if (view == null) {
            return;
        }

        hideInformational();
        sharedPreferences.setShowInformationalFor(getInformationalKey(), true);
        BaseDetailAdapter adapter = getAdapter();
        if (adapter != null && adapter.isEmpty()) {
            InformationalView informationalView = view.findViewById(R.id.fragment_list_informational_container);
            informationalView.setText(informationalMessage);
            ViewVisibilityAnimator.INSTANCE.expand(informationalView, 300);
        } else {
            informationalAdapter.submitList(Collections.singletonList(informationalMessage));
        }
    }

    /**
     * Clears the flag and both presentations, whichever was showing.
     */
    public void hideInformational() {
        sharedPreferences.setShowInformationalFor(getInformationalKey(), false);
        InformationalView informationalView = requireView().findViewById(R.id.fragment_list_informational_container);
        informationalView.hide(true);
        informationalAdapter.submitList(new ArrayList<>());
    }

    /**
     * Reads the stored flag, not the views, so the answer outlives this view.
     */
    @Override
    public boolean isInformationalDisplayed() {
        return sharedPreferences.showInformationalFor(getInformationalKey());
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getHeaderAdapter() {
        return informationalAdapter;
    }

    @Override
    protected void loadAdapter() {
        // Fetches only when nothing is loaded and a connection exists; otherwise the list is bound
        // from what is present and the refresh ends at once.
        if (!isDataLoaded() && ConnectionUtil.getInstance().isConnected()) {
            ProgressBar progressBar = requireView().findViewById(R.id.fragment_detail_progress);
            progressBar.setVisibility(View.VISIBLE);
            loadData(false);
        } else {
            super.loadAdapter();
            onEndDataRefresh();
        }
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    /**
     * Changes the empty view as a side effect: the retry button is hidden when data is loaded or
     * the device is online, and installed when offline. A tap reloads only if a connection exists
     * by then; otherwise it does nothing.
     */
    @Override
    protected String getEmptyText() {
        if (isDataLoaded() || ConnectionUtil.getInstance().isConnected()) {
            getEmptyView().hideButton();
            return getOnlineEmptyText();
        } else {
            getEmptyView().setButton(R.string.list_error_retry, v -> {
                if (ConnectionUtil.getInstance().isConnected()) {
                    loadData(true);
                }
            });

            return getOfflineEmptyText();
        }
    }

    protected String getOnlineEmptyText() {
        return null;
    }

    protected String getOfflineEmptyText() {
        return getString(R.string.list_offline_message);
    }

    /**
     * Uses the same loaded-or-online test as getEmptyText, so text and image pick the same case.
     */
    @Override
    protected int getEmptyImageResID() {
        if (isDataLoaded() || ConnectionUtil.getInstance().isConnected()) {
            return getOnlineEmptyImageResID();
        } else {
            return getOfflineEmptyImageResID();
        }
    }

    /**
     * 0 is not a valid resource ID, so online empty states carry no image unless a subclass
     * overrides this.
     */
    protected int getOnlineEmptyImageResID() {
        return 0;
    }

    protected int getOfflineEmptyImageResID() {
        return R.drawable.no_network;
    }

    @Override
    protected void setupListDivider(Context context) {
        if (shouldAddDivider()) {
            InsetMaterialDividerItemDecoration divider = new InsetMaterialDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(divider);
        }
    }

    @Override
    protected String getOfflineText() {
        return getOfflineEmptyText();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so loads that finish while the fragment is stopped never
        // reach it.
        IntentFilter filterLoader = new IntentFilter(getDataLoadedBroadcastAction());
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiverDataLoader, filterLoader);
    }

    @CallSuper
    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiverDataLoader);
        super.onStop();
    }

    @Override
    protected boolean isDetailsLoaded() {
        return isDataLoaded();
    }

    @Override
    public void toggleInformational() {
        if (isInformationalDisplayed()) {
            hideInformational();
        } else {
            showInformational();
        }
    }

    /**
     * informationalMessage is set only in onEndDataRefresh, so this is false until the first
     * refresh ends.
     */
    @Override
    public boolean showInformationalButton() {
        return TextValidator.isNotNullOrEmpty(informationalMessage);
    }

    @CallSuper
    @Override
    public void inflateAdditionalMenus(Menu additionalMenus) {
        // do nothing
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Without includeDefault, imageRes is not used: the custom view's image comes from a drawable
     * named after the menu item ID. For example, the ID "Permits" looks up "list_empty_permits"; a
     * non-positive result leaves the current image.
     */
    @Override
    protected void setEmptyData(String message, int imageRes, boolean includeDefault) {
        if (includeDefault) {
            super.setEmptyData(message, imageRes, true);
        } else {
            customEmptyView.setMessage(message);
            String menuItemID = getMenuItemID();
            int menuImageRes = 0;
            if (StringUtil.isNotNullOrEmpty(menuItemID)) {
                // Locale.ROOT keeps the name independent of the device language.
                String menuName = "list_empty_" + menuItemID.toLowerCase(Locale.ROOT);
                menuImageRes = DrawableUtil.getDrawableResourceID(requireContext(), menuName);
            }

            if (menuImageRes > 0) {
                customEmptyView.setImage(menuImageRes);
            }
        }
    }

    /**
     * Once data is loaded, the check is posted so it runs after the current main-thread message.
     * The base empty view is then hidden and the custom container is shown only for zero items. A
     * null cached adapter leaves both views as they are.
     */
    @MainThread
    @Override
    protected void updateEmptyState() {
        if (isDetailsLoaded()) {
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(() -> {
                BaseDetailAdapter adapter = getCachedAdapter();
                if (adapter != null) {
                    int emptyVisibility = adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
                    emptyView.setVisibility(View.GONE);
                    if (emptyViewContainer != null) {
                        emptyViewContainer.setVisibility(emptyVisibility);
                    }
                }
            });
        } else {
            // Until data is loaded, the custom container stays hidden and the base class handles
            // the empty state.
            if (emptyViewContainer != null) {
                emptyViewContainer.setVisibility(View.GONE);
            }

            super.updateEmptyState();
        }
    }

    /**
     * Null when there are no arguments or no "menuItemID" entry.
     */
    protected String getMenuItemID() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }

        return args.getString("menuItemID");
    }

    /**
     * A null tracker is skipped; the recorded class name is that of the concrete subclass.
     */
    protected void trackScreen(AnalyticsTracker tracker, String screenName) {
        if (tracker != null) {
            tracker.trackScreen(screenName, this.getClass().getSimpleName());
        }
    }

    /**
     * Null by default, so showInformational uses the header row unless a subclass returns an
     * adapter.
     */
    @Nullable
    @Override
    protected BaseDetailAdapter getAdapter() {
        return null;
    }
}
