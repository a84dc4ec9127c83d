package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.DMRecyclerView;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * This is the base fragment for list fragments that can be displayed inside a detail tab.
 * It will automatically set up a RecyclerView and populate it using the adapter provided by getAdapter().
 *
 * The following overrides provide valuable features to detail tabs:
 * ----------------------------------------------------------------------------------------------------------------------
 * getNumColumns(): Specify an number of columns > 1 to utilize a GridLayoutManager instead of a LinearLayoutManager.
 *
 * getHeaderAdapter(): Return an adapter whose items are shown before the list items.
 *
 * includeListPadding(): Override this and return true to include bottom padding in the recyclerview.
 *
 * isDragToSortEnabled(), isSwipeToDismissEnabled(): Enable drag and swipe gestures on the list items.
 *
 * ----------------------------------------------------------------------------------------------------------------------
 * How to Implement This Class:
 *
 * getAdapter(): Set up your adapter and return it in this method.
 *
 * isDetailsLoaded(): Return whether the details data has been loaded.
 *
 * getDividerDrawable(): Return a drawable of the divider you wish to use.  The default is to return
 *          full line drawable.
 */
public abstract class BaseDetailTabListFragment extends BaseDetailTabFragment {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static final String EMPTY_STATE_MESSAGE = "emptyMessage";
    public static final String OFFLINE_STATE_MESSAGE = "offlineMessage";

    private static final int SINGLE_COLUMN = 1;
    private static final long MIN_DELAY_CLICK = 500;
    /**
     * Static, so the click throttle is shared by every instance and subclass. A tap in one list
     * within 500 ms of a tap in another also returns false.
     */
    private static long lastClickedTime;
    private BaseDetailAdapter adapter;
    private ProgressBar progressBar;

    // Here we protect against fast repeated clicks so you can only click one item in the list every 500 ms.
    // Keeps dialogs from opening every time the users clicks on the list.
    protected static boolean shouldDialogOpen() {
        Date date = new Date();
        long clickTime = date.getTime();

        // Strictly greater, so taps exactly 500 ms apart are rejected. The time is recorded even
        // for a rejected tap, so taps at 0, 400 and 800 ms give true, false, false. The first call
        // is true because lastClickedTime starts at 0.
        boolean result = (clickTime - lastClickedTime) > MIN_DELAY_CLICK;

        lastClickedTime = clickTime;

        return result;
    }

    protected DMRecyclerView recyclerView;
    protected CaptionView emptyView;
    protected FrameLayout headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_tab_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.fragment_detail_tab_list_recyclerview);
        emptyView = view.findViewById(R.id.fragment_detail_tab_list_empty);
        headerView = view.findViewById(R.id.fragment_detail_tab_header);
        progressBar = view.findViewById(R.id.fragment_detail_progress);

        // Runs after emptyView is looked up and before any adapter exists. The empty view's
        // visibility is set later by updateEmptyState.
        initEmptyView();

        int numColumns = getNumColumns();

        Context context = requireContext();

        // Zero or negative column counts fall through to a plain linear list.
        if (numColumns > SINGLE_COLUMN) {
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, numColumns);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        setupListDivider(context);

        // Returns at once. The adapter is built on an IO thread and attached to the RecyclerView
        // later on the main thread.
        loadAdapter();

        if (includeListPadding()) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.list_extra_bottom_padding);
            // Also sets start, top and end padding to 0, replacing any padding from the layout.
            recyclerView.setPaddingRelative(0, 0, 0, padding);
        }
    }

    protected void setupListDivider(Context context) {
        if (shouldAddDivider()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, getDividerDrawable()));
        }
    }

    /**
     * Sets up the empty view with the empty message.
     * If there is no connection and the details are not loaded, the offline message is shown instead.
     */
    protected void initEmptyView(){
        String emptyStateMsg = getEmptyStateMessage();

        String offlineMsg = getOfflineStateMessage();

        if(StringUtil.isNullOrEmpty(emptyStateMsg)) {
            emptyStateMsg = getEmptyText();
        }

        if(StringUtil.isNullOrEmpty(offlineMsg)){
            offlineMsg = getOfflineText();
        }

        int emptyImageId = getEmptyImageResID();

        // The offline message is used only when offline and the details are not loaded yet.
        // Offline with loaded details still shows the empty message.
        boolean offlineAndNoData = !ConnectionUtil.getInstance().isOnline() && !isDetailsLoaded();
        if(offlineAndNoData){
            setEmptyData(offlineMsg, emptyImageId, true);
            return;
        }

        setEmptyData(emptyStateMsg, emptyImageId, false);
    }

    protected void setEmptyData(String message, int imageId, boolean isOfflineMsg) {
        emptyView.setCaptionText(message);
        emptyView.setCaptionImage(imageId);
    }

    protected int getEmptyImageResID() {
        return 0;
    }
    protected String getEmptyText() {
        return null;
    }
    protected String getOfflineText() {
        return null;
    }

    protected int getNumColumns() {
        return SINGLE_COLUMN;
    }

    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getHeaderAdapter() {
        return null;
    }

    protected abstract boolean isDetailsLoaded();

    /**
     * getAdapter() runs on an IO thread, so implementations must not touch views there. Nothing
     * loads if the view is gone or the context is invalid.
     */
    protected void loadAdapter() {
        View fragmentView = getView();

        boolean validView = fragmentView != null && ViewUtil.isValidContext(getContext());

        if (!validView) {
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {

            // Checked again on the worker because the fragment may detach between scheduling and
            // running.
            if (!ViewUtil.isValidContext(getContext())) {
                return;
            }

            adapter = getAdapter();

            handler.post(() -> {
                // If getAdapter() returns null, the list gets no adapter and the empty state is
                // left unchanged.
                if (recyclerView != null && adapter != null) {

                    AdapterItemTouchHelperCallback adapterItemTouchHelperCallback = new AdapterItemTouchHelperCallback(getContext(), adapter, isDragToSortEnabled(), isSwipeToDismissEnabled());
                    ItemTouchHelper touchHelper = new ItemTouchHelper(adapterItemTouchHelperCallback);

                    touchHelper.attachToRecyclerView(recyclerView);

                    // no change animation when items are updated
                    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                    if (itemAnimator != null) {
                        // A zero change duration makes item updates redraw in place instead of
                        // cross-fading.
                        itemAnimator.setChangeDuration(0);
                    }

                    List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = new ArrayList<>();

                    // The header goes first, so it shifts list positions in the ConcatAdapter.
                    // With a one-item header, list item 0 is at position 1.
                    RecyclerView.Adapter headerAdapter = getHeaderAdapter();
                    if (headerAdapter != null) {
                        adapters.add(headerAdapter);
                    }

                    adapters.add(adapter);

                    ConcatAdapter concatAdapter = new ConcatAdapter(adapters);
                    recyclerView.setAdapter(concatAdapter);

                    updateEmptyState();
                }
            });
        });
    }

    protected abstract BaseDetailAdapter getAdapter();

    protected void updateList() {
    }

    protected void updateEmptyState() {
        // Posted to the main looper, so this may be called from any thread. The item count is read
        // when the post runs, not when the method is called.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if(adapter != null){
                // Only the main adapter is counted, so header items never hide the empty view.
                final int newEmptyState = adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;

                emptyView.setVisibility(newEmptyState);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the background load has set the adapter or setAdapter was called.
        if (adapter != null) {
            if (clearAdapterOnUpdate()) {
                // Cleared before updateList() so subclasses refill from empty. Override
                // clearAdapterOnUpdate() to keep the existing items.
                adapter.clear();
            }
            updateList();
            updateEmptyState();
        }
    }

    public void setAdapter(BaseDetailAdapter adapter) {
        // Only stores the field. It does not attach the adapter to the RecyclerView, and a later
        // loadAdapter replaces it with getAdapter().
        this.adapter = adapter;
    }

    protected boolean shouldAddDivider() {
        return true;
    }

    protected int getDividerDrawable() {
        return useInsetDivider() ? R.drawable.list_divider_inset : R.drawable.list_divider_full;
    }

    protected boolean useInsetDivider() {
        return false;
    }

    protected boolean includeListPadding() {
        return false;
    }

    protected void setHeaderView(View view) {
        if (view != null) {
            // Cleared first so the header holds a single view. A null view leaves the current
            // header as it is.
            clearHeaderView();

            headerView.addView(view);
            headerView.setVisibility(View.VISIBLE);
        }
    }

    protected void clearHeaderView() {
        if (headerView != null) {
            headerView.removeAllViews();
            headerView.setVisibility(View.GONE);
        }
    }

    protected DMRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void awakenScrollbars() {
        recyclerView.awakenScrollbars();
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected CaptionView getEmptyView() {
        return emptyView;
    }

    protected boolean clearAdapterOnUpdate() {
        return true;
    }


    protected boolean isDragToSortEnabled() {
        return false;
    }

    protected boolean isSwipeToDismissEnabled() {
        return false;
    }

    protected BaseDetailAdapter getCachedAdapter() {
        return adapter;
    }

    public LanbedexSharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
