package com.lanbedex.citizenframeworklib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.EmptyView;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData;
import com.lanbedex.citizenframeworklib.informationals.InformationalAdapter;
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.lanbedex.dm.framework.views.ScreenBlocker;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Base class for fragments that display a list of data that users can interact with.
 * <p>
 * Fragments that extend this class get a recyclerView with pull-to-refresh, an optional FAB
 * and informationals. They also handle offline state automatically and display appropriate
 * empty/error states.
 *
 * @param <DM_ADAPTER> The type of BaseDMAdapter used to display the list items.
 * @see BaseNavigationActivity
 */
public abstract class BaseDMListFragment<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> extends BaseDMFragment implements AnalyticsScreen {
    private static final int INFORMATIONAL_DELAY = 800;
    private static final int FAB_ANIMATION_DURATION = 500;
    private final InformationalAdapter informationalAdapter = new InformationalAdapter();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButton;
    private ViewGroup errorView;
    private EmptyViewSwipeRefreshLayout swipeRefreshLayout;
    private DM_ADAPTER adapter;
    private String informationalMessage;
    private BroadcastReceiver receiverDataLoader;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    /**
     * firstResume is true until the first resume has been handled.
     * The refresh check in handleRefreshOnResume() is skipped on that first resume.
     */
    public boolean firstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dm_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScreenBlocker screenBlocker = view.findViewById(R.id.fragment_screen_blocker);
        screenBlocker.setProgressBarVisible(false);
        screenBlocker.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.list_screen_blocker_background));

        // Reset on each view creation; onEndDataRefresh reloads it from preferences.
        informationalMessage = null;
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.fragment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked; upward scrolls and dy of 0 never trigger
                // onEndOfList.
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisibleItems = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                        // Fires when the visible child count plus the first fully visible position
                        // reaches the total. Example: 5 children, first fully visible position 15,
                        // 20 items gives 20 >= 20, so it fires. The count comes from the layout
                        // manager, so informational and header rows are included. The check
                        // repeats on every downward scroll event at the end, so onEndOfList may be
                        // called many times in a row.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            onEndOfList();
                        }
                    }
                }
            }
        });

        progressBar = view.findViewById(R.id.fragment_progress);
        errorView = view.findViewById(R.id.fragment_error_state);
        floatingActionButton = view.findViewById(R.id.fragment_fab);
        showFAB();

        initListView();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is enabled only when the subclass allows it, the preference allows it
        // and data may be shown. Otherwise the gesture is disabled.
        if (isFragmentRefreshable() && new CitizenSharedPreferences(requireContext()).isRefreshEnabled() && (allowShowData())) {
            swipeRefreshLayout.setColorSchemeResources(R.color.highlight);
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setScrollView(recyclerView);
            swipeRefreshLayout.setErrorView(errorView);
            // onManualDataRefresh runs first, even when onDataRefreshStart then returns early
            // because the device is offline.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                onManualDataRefresh();
                onDataRefreshStart();
            });
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        receiverDataLoader = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "success" extra counts as a failure.
                boolean success = intent.hasExtra("success") && intent.getBooleanExtra("success", false);
                onDataLoaded(success);
            }
        };

        // The adapter must exist before loadList or loadDataFromServer can deliver data. It is
        // attached to the list after the branches, whichever one ran.
        createAdapter();
        if (!allowShowData()) {
            loadList();
        } else {
            // The offline state appears only when all three hold: no connection, the screen not
            // yet loaded in ScreenManager, and local data not in use. Otherwise the list is shown
            // and a load is requested.
            if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
                onDataUnavailable();
                errorView.setVisibility(View.VISIBLE);
                floatingActionButton.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                showFAB();
                ScreenRefreshManager.needsRefresh(getScreenID());
                loadDataFromServer(false);
            }
        }
        setAdapter(adapter);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void createAdapter() {
        DM_ADAPTER adapter = initAdapter();
        this.adapter = adapter;
    }

    // Invoked by broadcast receiver whenever data is loaded on background
    protected void onDataLoaded(boolean success) {

        // A broadcast can arrive after the fragment has left its activity; nothing is touched
        // then.
        if (getActivity() == null)
            return;

        boolean connected = ConnectionUtil.getInstance().isConnected();

        // Captured before any branch runs, so the failure branches see the list as it was when the
        // broadcast arrived.
        boolean isListEmpty = adapter.isEmpty();
        // Success reloads the list. Failure with an empty list shows the error state, or the
        // offline state when disconnected. Failure with existing rows keeps them and only shows a
        // dialog.
        if (success) {
            onDataLoadedSuccessfully();
            loadList();
        } else if (isListEmpty) {
            if (allowEmptyState()) {
                if (connected) {
                    initErrorState(errorView);
                } else {
                    initOfflineState(errorView);
                }
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            floatingActionButton.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            final AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext());
            builder.setMessage(connected ? R.string.list_error_message : getOfflineResourceID());
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
        // Runs after every branch, so the refresh spinner always stops once a load broadcast
        // arrives.
        onEndDataRefresh();
    }

    protected int getOfflineResourceID() {
        return R.string.offline_message;
    }

    /**
     * Sets up the list container, background, divider and padding of the recyclerView.
     */
    private void initListView() {
        if (!showListSelector()) {
            recyclerView.setClickable(false);
        }

        View fragmentListContainer = requireView().findViewById(R.id.fragment_list_container);
        // LIST gets a background, a divider and padding. CARD only gets its own background and is
        // made non-clickable.
        if (getContentType() == ContentType.LIST) {
            fragmentListContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.default_background));
            setupListDivider();

            Resources resources = getResources();
            int topPadding = getListTopPadding(resources);
            int bottomPadding = resources.getDimensionPixelSize(R.dimen.list_bottom_padding);
            recyclerView.setPadding(0, topPadding, 0, bottomPadding);
        } else {
            recyclerView.setClickable(false);
            fragmentListContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_list_background));
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected int getListTopPadding(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.list_top_padding);
    }

    @SuppressWarnings("WeakerAccess")
    protected void setupListDivider() {
        final MaterialDividerItemDecoration dividerDecoration = new InsetMaterialDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setLastItemDecorated(true);

        int decorationCount = recyclerView.getItemDecorationCount();
        if (decorationCount > 0) {
            for (int i = 0; i < decorationCount; i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(dividerDecoration);
    }

    /**
     * Display the floating action button.
     * Behaviour it controlled by isFabVisible().
     */
    private void showFAB() {
        Context context = getContext();
        // Returns when the fragment or its context is no longer valid, so the button is never set
        // up on a detached fragment.
        if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
            return;
        }

        if (isFabVisible()) {
            floatingActionButton.setImageResource(getFABIconResID());
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setContentDescription(getFABContentDescription());
            floatingActionButton.setOnClickListener(this::onFABClick);
            if (floatingActionButton.getVisibility() != View.VISIBLE) {
                Animation in = AnimationUtils.loadAnimation(context, R.anim.fab_in);
                in.setDuration(FAB_ANIMATION_DURATION);
                floatingActionButton.startAnimation(in);
            }
        } else {
            if (floatingActionButton.getVisibility() != View.GONE)
                floatingActionButton.setVisibility(View.GONE);
        }
    }

    public void loadList() {
        if (allowShowData()) {
            // getDataListToDisplay runs on the IO thread, so implementations must not touch views
            // there. The adapter update and all view changes are posted back to the main looper.
            final Handler handler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                List<DATA_OBJECT> dataListToDisplay = getDataListToDisplay();

                handler.post(() -> {
                    adapter.submitList(dataListToDisplay);
                    showFAB();
                    // An empty result shows the empty state only when allowEmptyState() is true.
                    // Otherwise the empty list itself stays visible.
                    if (dataListToDisplay.isEmpty() && allowEmptyState()) {
                        initEmptyState(errorView);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    final FragmentActivity fragmentActivity = getActivity();
                    // Only a BaseNavigationActivity host is told that the child data has loaded;
                    // other hosts are not notified.
                    if (fragmentActivity instanceof BaseNavigationActivity) {
                        BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) fragmentActivity;
                        baseNavigationActivity.onChildDataLoaded();
                    }
                });
            });
        } else {
            showAccountNotConnected(errorView);
        }
    }

    protected void updateEmptyState(List<DATA_OBJECT> dataList) {
        if (dataList.isEmpty())
            errorView.setVisibility(View.VISIBLE);
        else {
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Should data be shown to user?
     * <p>
     * Override this when the fragment requires some condition to be met before allowing progress
     * through fragment.
     */
    protected boolean allowShowData() {
        // requiresConnectedAccount() defaults to true, so by default data is shown only with a
        // connected account.
        return (!requiresConnectedAccount() || isAccountConnected());
    }

    /**
     * Returns true if an account is currently connected.
     * Override this method if the connected account needs to be verified before data should be shown.
     */
    protected boolean isAccountConnected() {
        return ConnectAccountData.isAccountConnected();
    }

    private void onDataUnavailable() {
        if (ConnectionUtil.getInstance().isConnected()) {
            initEmptyState(errorView);
        } else {
            initOfflineState(errorView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until onViewCreated has set it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Load all data from the server.
     */
    protected void onDataRefreshStart() {
        // With no connection and no local data, the spinner the gesture started is stopped and a
        // toast is shown. No load is requested.
        if (!ConnectionUtil.getInstance().isConnected() && !BootstrapProperties.getInstance().useLocalData()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.destroyDrawingCache();
                swipeRefreshLayout.clearAnimation();
            }
            displayOfflineToast();
            return;
        }
        errorView.setVisibility(View.GONE);
        showFAB();
        recyclerView.setVisibility(View.VISIBLE);

        // The spinner stays on until onEndDataRefresh, which onDataLoaded calls on every outcome.
        swipeRefreshLayout.setRefreshing(true);
        loadDataFromServer(true);
        recyclerView.announceForAccessibility(getString(R.string.data_refrsh));
    }

    /**
     * Displays offline toast explaining why the refresh action cannot run at the moment.
     */
    private void displayOfflineToast() {
        Toast.makeText(getContext(), R.string.list_offline_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tidies up after End of onDataRefreshStart and perform some operations for the informationals.
     */
    protected void onEndDataRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();

        if (isInformationalEnabled()) {
            String informationalId = getInformationalKey();
            final Context context = requireContext();
            final CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            // The message and the show flag are both stored per informational key.
            informationalMessage = citizenSharedPreferences.getInformationalFor(informationalId);
            boolean showInformational = citizenSharedPreferences.showInformationalFor(informationalId);
            final FragmentActivity activity = getActivity();

            // A non-empty message is shown after INFORMATIONAL_DELAY (800 ms), and only if the
            // user left it switched on. An empty or null message hides it. A non-empty message
            // that is switched off changes nothing.
            if (TextValidator.isNotNullOrEmpty(informationalMessage)) {
                if (showInformational) {
                    Runnable runnable = this::showInformational;
                    new Handler(Looper.getMainLooper()).postDelayed(runnable, INFORMATIONAL_DELAY);
                }
            } else {
                hideInformational();
            }

            // Rebuilds the options menu so the informational item matches the new message.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Shows the informational at the top of the list.
     */
    @SuppressWarnings("WeakerAccess")
    protected void showInformational() {
        updateInformationalsIcon(true);
        final InformationalContainer informationalContainer = (InformationalContainer) getActivity();
        // With no rows, the host activity shows the informational. Otherwise it becomes the first
        // list row and any copy in the activity is hidden. The scroll is posted so it runs after
        // the new row is laid out.
        if (adapter.isEmpty() && informationalContainer != null) {
            informationalContainer.showInformational(informationalMessage, true);
        } else {
            if (informationalContainer != null && informationalContainer.isInformationalDisplayed()) {
                informationalContainer.hideInformational(true);
            }

            informationalAdapter.showInformational(informationalMessage);
            recyclerView.post(() -> recyclerView.scrollToPosition(0));
        }
    }

    /**
     * Hides the informational at the top of the list.
     */
    protected void hideInformational() {
        updateInformationalsIcon(false);
        final InformationalContainer informationalContainer = (InformationalContainer) getActivity();
        if (adapter.isEmpty() && informationalContainer != null) {
            informationalContainer.hideInformational(true);
        } else {
            if (informationalContainer != null && informationalContainer.isInformationalDisplayed()) {
                informationalContainer.hideInformational(true);
            }

            informationalAdapter.clear();
        }
    }

    /**
     * Checks if the screen associated with the fragment is loaded in the screen manager.
     *
     * @return boolean denoting if the screen is already in the screen manager.
     */
    public boolean isDataLoaded() {
        return ScreenManager.isScreenLoaded(getScreenID());
    }

    /**
     * Menu item "Toggle Informationals" is responsible for the showing and hiding the
     * informationals by clicking on it in action bar.
     *
     * @param item the selected menu item
     * @return the result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        final String informationalId = getInformationalKey();
        final Context context = requireContext();
        final CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);

        // 109 is the id of the "Toggle Informationals" menu item
        if (109 == itemId) {
            // The toggle persists the choice for this key, so onEndDataRefresh respects it on
            // later loads.
            if (isInformationalDisplayed()) {
                citizenSharedPreferences.setShowInformationalFor(informationalId, false);
                hideInformational();
            } else {
                citizenSharedPreferences.setShowInformationalFor(informationalId, true);
                showInformational();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks if the informational adapter is displaying data i.e. if informational
     * is being show currently.
     *
     * @return A boolean depending on if the informational adapter is displaying data.
     */
    protected boolean isInformationalDisplayed() {
        // Mirrors showInformational: an empty list asks the host activity, a non-empty list checks
        // the informational row.
        if (adapter.isEmpty()) {
            final InformationalContainer informationalContainer = (InformationalContainer) getActivity();
            if (null == informationalContainer) {
                return false;
            }
            return informationalContainer.isInformationalDisplayed();
        } else {
            return informationalAdapter.getItemCount() > 0;
        }
    }

    public DM_ADAPTER getAdapter() {
        return adapter;
    }

    /**
     * The order is fixed: the informational row first, then the optional header, then the data
     * adapter. showInformational relies on this when it scrolls to position 0. Each call empties
     * the informational adapter before attaching.
     */
    protected void setAdapter(DM_ADAPTER adapter) {
        final RecyclerView recyclerView = requireView().findViewById(R.id.fragment_list);
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = new ArrayList<>();
        informationalAdapter.submitList(Collections.emptyList());
        adapters.add(informationalAdapter);
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> headerAdapter = getHeaderAdapter();
        if (headerAdapter != null) {
            adapters.add(headerAdapter);
        }
        adapters.add(adapter);
        final ConcatAdapter concatAdapter = new ConcatAdapter(adapters);
        recyclerView.setAdapter(concatAdapter);
    }

    /**
     * Registers the receiver for the data load broadcast.
     */
    @SuppressWarnings("WeakerAccess")
    protected void registerDataLoadReceiver() {
        final IntentFilter loaderFilter = new IntentFilter();
        loaderFilter.addAction(getBroadcastAction());
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiverDataLoader, loaderFilter);
    }

    /**
     * Unregisters the receiver for the data load broadcast.
     */
    private void unregisterDataLoadReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverDataLoader);
    }

    /**
     * Gets broadcast message action sent when the data has been loaded.
     *
     * @return String broadcast message.
     */
    public abstract String getBroadcastAction();

    /**
     * Returns a list object to display in the list.
     * <p>
     * Use this method to load data for display in the list.
     * This will be called on loadList.
     *
     * @return The list object to display in the list.
     */
    public abstract List<DATA_OBJECT> getDataListToDisplay();

    /**
     * @return this fragment's animation progress bar.
     */
    public ProgressBar getProgressBar() {
        // The view is looked up on the first call. Returns null if the view has not been created
        // yet.
        if (progressBar == null) {
            View view = getView();
            if (view != null)
                progressBar = view.findViewById(R.id.fragment_progress);
        }
        return progressBar;
    }

    /**
     * Creates new list adapter for list view.
     */
    public abstract DM_ADAPTER initAdapter();

    /**
     * The floating action button is "optional" and hidden by default. Override this to return
     * true to show it; in that case implement getFABIconResID(), getFABContentDescription()
     * and onFABClick().
     */
    public boolean isFabVisible() {
        return false;
    }

    /**
     * @return resource ID to be used for the floating action button
     */
    protected int getFABIconResID() {
        return 0;
    }

    /**
     * @return content description for the view when it has no text
     */
    public String getFABContentDescription() {
        return null;
    }

    /**
     * This event is triggered when user clicks on the floating action button.
     */
    protected void onFABClick(View view) {
        // Subclasses that return true from isFabVisible() must override this, because the default
        // throws.
        throw new UnsupportedOperationException("Implementation of onFABClick is required.");
    }

    /**
     * Override this to define the type of content that is being displayed.
     */
    protected ContentType getContentType() {
        return ContentType.CARD;
    }

    /**
     * Whether an empty or error state view may be shown when the list has no data.
     */
    protected boolean allowEmptyState() {
        return true;
    }

    protected void initEmptyState(ViewGroup fragViewContainer) {
        Context context = getContext();
        if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
            return;
        }

        // The container is emptied first so repeated calls do not stack views.
        fragViewContainer.removeAllViews();

        // Use the response message if found, otherwise the fragment's empty text
        String emptyStateMsg = getJSONMenu().getEmptyStateMessage();
        // Falls back to the subclass text when the menu gives no message.
        if (StringUtil.isNullOrEmpty(emptyStateMsg)) {
            emptyStateMsg = getEmptyText();
        }

        final EmptyView emptyView = (EmptyView) LayoutInflater.from(requireContext()).inflate(R.layout.empty_list, fragViewContainer, false);
        final String menuItemID = getJSONMenu().getMenuItemID();
        if (menuItemID != null) {
            // The drawable name is built from the lower-cased menu item id; Locale.ROOT keeps the
            // result the same in every device locale. Example: "Payments" looks up
            // "list_empty_payments". The image is set only when the resource is found (id > 0).
            int emptyViewImageID = DrawableUtil.getDrawableResourceID(context, "list_empty_" + menuItemID.toLowerCase(Locale.ROOT));
            if (emptyViewImageID > 0) {
                emptyView.setImage(emptyViewImageID);
            }
        }
        emptyView.setMessage(emptyStateMsg);
        fragViewContainer.addView(emptyView);
    }

    /**
     * This text is displayed when there is no data to display in the list.
     *
     * @return An optional string.
     */
    protected abstract String getEmptyText();

    /**
     * Loads data only if device is online.
     */
    @Override
    protected void loadDataIfOnline() {
        // The offline state needs both no connection and the screen not yet loaded. A loaded
        // screen still requests data while offline.
        if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded()) {
            initOfflineState(errorView);
            errorView.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            loadDataFromServer(false);
        }
    }

    /**
     * Loads all logic object data from the server.
     */
    public abstract void loadDataFromServer(boolean forceRefresh);

    /**
     * This event is triggered when the data request has been successfully completed.
     */
    protected void onDataLoadedSuccessfully() {
        // Default: noop
    }

    @SuppressWarnings("WeakerAccess")
    protected void initErrorState(ViewGroup fragViewContainer) {
        Context context = getContext();
        if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
            return;
        }

        // Cleared for the same reason as in initEmptyState.
        fragViewContainer.removeAllViews();
        CaptionView captionContainer = new CaptionView(context);
        captionContainer.setCaptionImage(R.drawable.server_error);
        captionContainer.setCaptionText(R.string.list_error_message);
        // Retry goes through loadDataIfOnline, so it falls back to the offline state if the device
        // is still disconnected.
        captionContainer.setButton(R.string.list_error_retry, v -> loadDataIfOnline());

        // The caption sits in a ScrollView so it can scroll when it is taller than the container.
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(captionContainer);
        fragViewContainer.addView(scrollView);
    }

    /**
     * Invoked when the user lands on the end of list, this method can be overridden any feature upon.
     */
    protected void onEndOfList() {
        // Default: noop
    }

    /**
     * @return true if logic object requires an account to be connected, otherwise false.
     */
    protected boolean requiresConnectedAccount() {
        return true;
    }

    /**
     * @return true if fragment wants to enable pull-to-refresh, otherwise false.
     */
    protected boolean isFragmentRefreshable() {
        return true;
    }

    /**
     * @return true if list can show the informational menu item, false otherwise.
     */
    protected boolean isInformationalEnabled() {
        return true;
    }

    /**
     * @return String message when user clicks on the informational info icon.
     */
    @Override
    public String getInformationalMessage() {
        return informationalMessage;
    }

    /**
     * @return True if list can show selector on view press, false otherwise.
     */
    protected boolean showListSelector() {
        return false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Receiver must be registered when we first appear.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so load broadcasts sent while the fragment is stopped are not
        // received.
        registerDataLoadReceiver();
    }

    @Override
    public final void onResume() {
        super.onResume();

        handleOnResume();
        handleRefreshOnResume();
    }

    /**
     * Allows subclasses to override a checked method invoked in the onResume
     * of the Fragment.
     */
    public void handleOnResume() {
    }

    /**
     * Skips the first resume; afterwards reloads the data from the server when
     * the screen needs a refresh. This method may be overridden to perform additional work.
     */
    @MainThread
    public void handleRefreshOnResume() {
        // The first resume is skipped because onViewCreated has already started a load. Later
        // resumes reload only when data may be shown and the screen is flagged for refresh.
        if (firstResume) {
            firstResume = false;
        } else {
            if (allowShowData() && ScreenRefreshManager.needsRefresh(getScreenID()))
                loadDataFromServer(false);
        }
    }

    /**
     * Receiver must be unregistered when we no longer appear.
     */
    @Override
    public void onStop() {
        // Unregisters before super.onStop, while the context is still available.
        unregisterDataLoadReceiver(requireContext());
        super.onStop();
    }

    public EmptyViewSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Returning null means no header row sits between the informational row and the data.
     */
    protected RecyclerView.Adapter getHeaderAdapter() {
        return null;
    }

    /**
     * This method is called when the user manually refreshes the data
     * by pulling to refresh
     */
    protected void onManualDataRefresh() {
        // Default: noop
    }

    /**
     * Use this enumeration to set the type of content the list should display.
     * If the list should be styled as a list, used ContentType.LIST.
     * If the list is should be styled as individual cards, used ContentType.CARD.
     */
    public enum ContentType {
        LIST, CARD
    }
}
