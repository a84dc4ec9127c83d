/*
 * Abstract list screen that inflates a list layout, sets up optional pull-to-refresh, and on view
 * creation either shows an offline state or asks the subclass to load data. A subclass starts
 * loading in loadDataFromServer and reports the result by a local broadcast on getBroadcastAction.
 * The receiver passes the success flag to onDataLoaded, which unregisters itself, then either
 * fills the adapter on an IO thread and switches visibility on the main thread, or shows an error
 * state, an offline state or a dialog. Because each delivery unregisters the receiver, every load
 * path registers it again first. When a connected account is required but missing, a
 * connect-account prompt replaces the data.
 */
package com.lanbedex.citizenframeworklib.base;

import android.app.Activity;
import android.app.Application;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.EmptyView;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;
import com.lanbedex.dm.framework.views.informational.InformationalView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for fragments that display a list of data.
 *
 * @see BaseDMFragment
 * @see AnalyticsScreen
 *
 */
public abstract class BaseDMListViewFragment<DM_ADAPTER extends BaseDMListViewAdapter<DATA_OBJECT>, DATA_OBJECT>
		extends BaseDMFragment implements AdapterView.OnItemClickListener, AnalyticsScreen {

    /**
     * Milliseconds onEndDataRefresh waits before showing the informational banner.
     */
    private static final int INFORMATIONAL_DELAY = 800;
	/**
	 * Menu item ID that onOptionsItemSelected treats as the informational toggle.
	 */
	private static final int INFORMATIONAL_TOGGLE = 109;

	private ListView listView;
	private ViewGroup errorStateView;
	private ProgressBar progressBar;
	private FloatingActionButton floatingActionButton;
	private DM_ADAPTER adapter;
	private EmptyViewSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set from preferences in onEndDataRefresh for getInformationalKey(), and reset to null in
	 * onViewCreated.
	 */
	private String informationalMessage;
	/**
	 * One receiver instance shared by registerDataLoadReceiver and unregisterDataLoadReceiver. It
	 * is created in onViewCreated, so it is null before that, which onDestroyView checks.
	 */
	private BroadcastReceiver receiverDataLoader;
	/**
	 * Milliseconds, and it replaces the duration defined in the fab_in animation.
	 */
	private static final int FAB_ANIMATION_DURATION = 500;

	/**
	 * Returned by getContentType. In initListView, LIST adds dividers, padding and item clicks,
	 * while CARD, the default, makes the list non-clickable on a card background.
	 */
	public enum ContentType {
		LIST, CARD
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_citizen_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		informationalMessage = null;

		// Needed so onOptionsItemSelected receives the informational toggle item.
		setHasOptionsMenu(true);

		listView = (ListView) view.findViewById(R.id.fragment_list);
		progressBar = (ProgressBar) view.findViewById(R.id.fragment_progress);
		errorStateView = (ViewGroup) view.findViewById(R.id.fragment_error_state);
		floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fragment_fab);

		showFAB();
		initListView();

		swipeRefreshLayout = (EmptyViewSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		// Refresh is enabled only when the subclass allows it, the stored preference enables it,
		// and any required account is connected. Otherwise the gesture is switched off.
		if(isFragmentRefreshable() && new CitizenSharedPreferences(requireContext()).isRefreshEnabled() && allowShowData()) {
			swipeRefreshLayout.setColorSchemeResources(R.color.highlight);
			swipeRefreshLayout.setEnabled(true);
			swipeRefreshLayout.setScrollView(listView);
			swipeRefreshLayout.setErrorView(errorStateView);
			// The subclass hook runs first. onDataRefreshStart then either shows the offline toast
			// or re-registers the receiver and reloads with isRefresh true.
			swipeRefreshLayout.setOnRefreshListener(
					() -> {
						onManualDataRefresh();
						onDataRefreshStart();
					}
			);
		}
		else {
			swipeRefreshLayout.setEnabled(false);
		}


		receiverDataLoader = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the "success" extra counts as a failure, the same as false.
				boolean success = intent.hasExtra("success") && intent.getBooleanExtra("success", false);
				onDataLoaded(success);
			}
		};

		// The adapter is created before any load starts. It is attached to the list at the end of
		// this method, where onDataLoaded later reads it through listView.getAdapter().
		createAdapter();

		registerDataLoadReceiver();

		// Offline, not already loaded and not using local data: no load is started and the offline
		// or empty state is shown. Any other combination loads with isRefresh false.
		if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
			listView.setVisibility(View.INVISIBLE);
			onDataUnavailable();
			errorStateView.setVisibility(View.VISIBLE);
			floatingActionButton.setVisibility(View.GONE);
			errorStateView.setVisibility(View.VISIBLE);
		} else {
			errorStateView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			showFAB();
			loadDataFromServer(false);
		}

        // Attached after initListView, so any header view is already added before the adapter is
        // set.
        ListView list = requireView().findViewById(R.id.fragment_list);
        list.setAdapter(adapter);
	}

	public boolean isDataLoaded() {
        // Loaded status comes from ScreenManager for this screen's ID. A loaded screen keeps
        // showing its list while offline.
        return ScreenManager.isScreenLoaded(getScreenID());
	}

    /**
     * Called through createAdapter once per view creation. The returned adapter backs the list.
     */
    public abstract DM_ADAPTER initAdapter();

	public void createAdapter() {
		adapter = initAdapter();
	}

	/**
	 * Called from the broadcast receiver when the data has loaded.
	 * @see #loadDataFromServer(boolean)
	 */
	protected void onDataLoaded(boolean success) {

		// The broadcast can arrive after the fragment is detached, and requireContext would then
		// throw.
		if(getActivity() == null) {
			return;
		}

		// After this call no further result is received until something registers the receiver
		// again.
		unregisterDataLoadReceiver(requireContext());

		boolean isConnected = ConnectionUtil.getInstance().isConnected();
		// An empty adapter means nothing was on screen yet, so a failure gets the full error
		// state. A non-empty one keeps its rows and gets a dialog.
		boolean isEmpty = listView.getAdapter().isEmpty();

		if (success) {
			loadList();
		} else {
			// If we were already displaying the list, we shouldn't hide the list to show the error
			if (isEmpty) {
				// With empty states disallowed, the list stays visible and the error container is
				// shown without new content.
				if (allowEmptyState()) {
					listView.setVisibility(View.INVISIBLE);
					if (isConnected) {
						initErrorState(errorStateView);
					} else {
						initOfflineState(errorStateView);
					}
				} else {
					listView.setVisibility(View.VISIBLE);
				}
				floatingActionButton.setVisibility(View.GONE);
				errorStateView.setVisibility(View.VISIBLE);
			} else {
				MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
				// For example, connected gives list_error_message, while offline gives
				// getOfflineResourceID(), which subclasses may override.
				int message = isConnected ? R.string.list_error_message : getOfflineResourceID();
				dialog.setMessage(message);
				dialog.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
				dialog.show();
			}
		}

		// Runs on both success and failure, so the spinner always stops. On success it runs right
		// after loadList schedules its background work, without waiting for the new rows.
		onEndDataRefresh();
	}

	protected int getOfflineResourceID() {
		return R.string.offline_message;
	}

	/**
	 * Initializes the listview with default values and
	 * onItemClick() functionality
	 */
	private void initListView() {

		// If the item does not need to be clickable, remove the background.
		if (!showListSelector()) {
			// A transparent selector removes the press highlight from rows that are not clickable.
			listView.setSelector(R.color.transparent);
			listView.setClickable(false);
		}

		// Container around the list in fragment_citizen_list. Its background color distinguishes
		// the list look from the card look.
		View root = requireView().findViewById(R.id.fragment_list_container);
		// Customize the list for the CardView look and feel.
		ContentType contentType = getContentType();
		if (contentType == ContentType.LIST) {
			root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.default_background));
			listView.setDivider(ContextCompat.getDrawable(requireContext(), R.drawable.separator));
			listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));

			Resources resources = getResources();
			// Top padding can be overridden through getListTopPadding, while bottom padding always
			// comes from a fixed dimension.
			int paddingTop = getListTopPadding(resources);
			int paddingBottom = resources.getDimensionPixelSize(R.dimen.list_bottom_padding);
			listView.setPadding(0, paddingTop, 0, paddingBottom);
			listView.setFooterDividersEnabled(false);
			// Only LIST mode registers item clicks, so in CARD mode onItemClick is never called.
			listView.setOnItemClickListener(this);
		} else {
			listView.setClickable(false);
			root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_list_background));
		}

		// A header is added only when data may be shown. Its isSelectable argument is false, so
		// header taps do not reach onItemClick.
		if(allowShowData()) {
			View headerView = getHeaderView();
			if (headerView != null) {
				listView.addHeaderView(headerView, null, false);
			}
		}
	}

    protected int getListTopPadding(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.list_top_padding);
    }

    /**
	 *  FloatingActionButton methods
	 */
	private void showFAB() {
	    // showFAB also runs from main-thread callbacks posted after background loads, which may
	    // fire after the fragment is gone. The checks stop it from using a dead context.
	    Context context = getContext();
		if(!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
			return;
		}

		if(isFabVisible()) {
			floatingActionButton.setImageResource(getFABIconResID());
			floatingActionButton.setVisibility(View.VISIBLE);
			floatingActionButton.setContentDescription(getFABContentDescription());
			// Clicks go to onFABClick, which any subclass returning true from isFabVisible must
			// override.
			floatingActionButton.setOnClickListener(this::onFABClick);

			Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_in);
			animation.setDuration(FAB_ANIMATION_DURATION);
			floatingActionButton.startAnimation(animation);
		}
		else {
			floatingActionButton.setVisibility(View.GONE);
		}
	}

	protected void onFABClick(View view) {
		// The base implementation always throws.
		throw new UnsupportedOperationException("Implementation of onFABClick is required.");
	}

	public String getFABContentDescription() {
		return null;
	}

	protected int getFABIconResID() {
		return 0;
	}


	/**
	 * The base hides the button. showFAB reads this each time it runs, so the result may change
	 * between loads.
	 */
	public boolean isFabVisible() {
		return false;
	}

	/**
	 * Called when the ListView should be refreshed.
	 */
	protected void loadList() {
	    if(allowShowData()) {
            // Handler on the main looper, so the view changes after the background read run on the
            // UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(
                    () -> {
                        // Both the data read and adapter.refreshData run on the IO thread. Only
                        // the visibility changes below are posted back.
                        List<DATA_OBJECT> data = getDataListToDisplay();

                        adapter.refreshData(data);

                        handler.post(
                                () -> {
                                    showFAB();

                                    // Zero rows with empty states allowed shows the empty message.
                                    // Otherwise the list is shown, even if it has no rows.
                                    if (adapter.getCount() == 0 && allowEmptyState()) {
                                        listView.setVisibility(View.INVISIBLE);
                                        initEmptyState(errorStateView);
                                        errorStateView.setVisibility(View.VISIBLE);
                                    } else {
                                        errorStateView.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }

                                    FragmentActivity activity = getActivity();
                                    if (activity instanceof BaseNavigationActivity) {
                                        ((BaseNavigationActivity) activity).onChildDataLoaded();
                                    }
                                });
                    }
            );
        }
	    else {
            // Data may not be shown, so the error container is refilled with a connect-account
            // prompt. Its texts come from the stored custom text map, and a missing key yields
            // null.
            errorStateView.removeAllViews();

            CaptionView captionView = new CaptionView(getContext());
            captionView.setCaptionImage(R.drawable.server_error);

            CitizenSharedPreferences prefs = new CitizenSharedPreferences(requireContext());
            Map<String, String> customText = prefs.getCustomText();
            captionView.setCaptionText(customText.get("ACCOUNT_NOT_CONNECTED_LIST_SCREEN_MESSAGE"));
            captionView.setButton(customText.get("CONNECT_ACCOUNT_DASHBOARD_CARD_ACTION"), (view) -> {
                // All backend system configurations are read inside a Transaction when the button
                // is tapped.
                List<BackEndSystemConfiguration> configurations = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>() {
                    @Override
                    public List<BackEndSystemConfiguration> get() throws Exception {
                        return BackEndSystemConfigurationDao.getInstance().readAll();
                    }
                });

                Activity activity = requireActivity();
                // Exactly one configured system launches account connection directly. Zero or
                // several, for example two, open the SYSTEMS screen instead.
                if(configurations.size() == 1) {
                    Application application = activity.getApplication();
                    ((CitizenApplication)application).launchConnectAccount(activity, true, false);
                }
                else {
                    NavigationUtil.getInstance().navigateToScreen(activity, "SYSTEMS");
                }
            });
            errorStateView.addView(captionView);

            errorStateView.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Gets the list of objects being displayed.
	 */
	public abstract List<DATA_OBJECT> getDataListToDisplay();

	/**
	 * Gets the text displayed in the empty state when no data was returned. Not called when the result was an error.
	 */
	abstract protected String getEmptyText();

	/**
	 * Exposed for subclasses. This class only finds the view and never changes it.
	 */
	protected ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Called to initialize the empty state view when displaying empty list
	 *
	 * @param container Container to add the empty view to
	 */
	protected void initEmptyState(ViewGroup container) {
	    // Same validity guard as showFAB, because this can run from a posted callback.
	    Context context = getContext();
	    if(!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
	        return;
	    }

		container.removeAllViews();

		// The message configured for the menu item takes priority, and getEmptyText is used only
		// when that message is null or empty.
		String text = getJSONMenu().getEmptyStateMessage();
		if (StringUtil.isNullOrEmpty(text)) {
			text = getEmptyText();
		}

        LayoutInflater inflater = LayoutInflater.from(requireContext());
		EmptyView emptyView = (EmptyView) inflater.inflate(R.layout.empty_list, container, false);

		String menuItemID = getJSONMenu().getMenuItemID();
		if (menuItemID != null) {
            // The drawable name is "list_empty_" plus the lowercased menu item ID, so "Bills"
            // becomes list_empty_bills. Locale.ROOT keeps the result the same on every device
            // locale. A result of 0 or less keeps the layout's default image.
            int resourceID = DrawableUtil.getDrawableResourceID(context, "list_empty_" + menuItemID.toLowerCase(Locale.ROOT));
            if (resourceID > 0) {
                emptyView.setImage(resourceID);
            }
        }

		emptyView.setMessage(text);
		container.addView(emptyView);
	}

	/**
	 * Returning false keeps the list visible instead of showing empty or error captions.
	 */
	protected boolean allowEmptyState() {
		return true;
	}

	@Override
	protected void loadDataIfOnline() {
		if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded()) {
			listView.setVisibility(View.INVISIBLE);
			initOfflineState(errorStateView);
			errorStateView.setVisibility(View.VISIBLE);
			floatingActionButton.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			errorStateView.setVisibility(View.GONE);
			registerDataLoadReceiver();
			loadDataFromServer(false);
		}
	}

	/**
	 * Called to initialize the error state view when the network returned an error
	 *
	 * @param container Container to add the error view to
	 */
	protected void initErrorState(ViewGroup container) {
	    Context context = getContext();
	    if(!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(context)) {
	        return;
	    }

		container.removeAllViews();
		CaptionView captionView = new CaptionView(context);
		captionView.setCaptionImage(R.drawable.server_error);
		captionView.setCaptionText(R.string.list_error_message);
		// Retry goes through loadDataIfOnline, so it rechecks connectivity before loading.
		captionView.setButton(R.string.list_error_retry,
				anVoid -> loadDataIfOnline());

		// Wrapped in a ScrollView so the caption can scroll when it is taller than the container.
		ScrollView scrollView = new ScrollView(requireContext());
		scrollView.addView(captionView);

		container.addView(scrollView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Do nothing, by default, the row cannot be clicked.
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public String getInformationalMessage() {
		return informationalMessage;
	}

	protected void onDataRefreshStart() {
		// Offline with no local data: the spinner is cancelled and a toast is shown. No load is
		// started and the receiver stays unregistered.
		if (!ConnectionUtil.getInstance().isConnected() && !BootstrapProperties.getInstance().useLocalData()) {
			// Stop any spinner and overlay for refreshing
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.destroyDrawingCache();
				swipeRefreshLayout.clearAnimation();
			}
			displayOfflineToast();
		} else {
			errorStateView.setVisibility(View.GONE);
			showFAB();
			listView.setVisibility(View.VISIBLE);
			// Set explicitly so the spinner also appears when this is called without the pull
			// gesture.
			swipeRefreshLayout.setRefreshing(true);
			registerDataLoadReceiver();
			loadDataFromServer(true);
			listView.announceForAccessibility(getString(R.string.data_refrsh));
		}

	}

	/**
	 * Implementations must eventually send a local broadcast with getBroadcastAction() and a
	 * boolean "success" extra. Otherwise onDataLoaded never runs and the spinner keeps going.
	 */
	public abstract void loadDataFromServer(boolean isRefresh);

	private void displayOfflineToast() {
		Toast.makeText(getContext(), R.string.list_offline_message, Toast.LENGTH_SHORT).show();
	}

	protected void onManualDataRefresh() {
		// Hook for subclasses, called when the user pulls to refresh.
	}

	protected void onEndDataRefresh() {
		// Stop refreshing
		swipeRefreshLayout.setRefreshing(false);
		// Always called, even on failure.
		adapter.notifyDataSetChanged();

		if (isInformationalEnabled()) {
			// Add informational message, if applicable.
			String key = getInformationalKey();
			CitizenSharedPreferences prefs = new CitizenSharedPreferences(requireContext());
			// The message and its show flag are both keyed by getInformationalKey().
			informationalMessage = prefs.getInformationalFor(key);
			boolean showInformational = prefs.showInformationalFor(key);

			FragmentActivity activity = getActivity();

			InformationalContainer informationalContainer = null;
			// Only an activity that implements InformationalContainer can show the banner. With
			// any other activity, only the message field and the menu are updated.
			if (activity instanceof InformationalContainer) {
				informationalContainer = (InformationalContainer) activity;
			}

			if (informationalContainer != null) {
				// Update the informational right away, present the informational
				// based on saved state, if applicable.
				if (!StringUtil.isNullOrEmpty(informationalMessage)) {
					// We have an informational message.
					setInformationalListener(informationalContainer, key, prefs);
					if (showInformational) {
						// Show the informational after a short delay.
						InformationalContainer ic = informationalContainer;
						Handler handler = new Handler(Looper.getMainLooper());
						// The lambda reads the field when it runs, after the delay, rather than
						// when it is posted.
						handler.postDelayed(() ->
								ic.showInformational(informationalMessage, true), INFORMATIONAL_DELAY);
					}
				} else if (informationalContainer.isInformationalDisplayed()) {
					// Hide the informational right away.
					setInformationalListener(informationalContainer, key, prefs);
					informationalContainer.hideInformational(true);
				}
			}

			// Update the options. Note: This makes sure that the informational options
			// take the correct state.
			activity.invalidateOptionsMenu();
		}
	}

	private void setInformationalListener(InformationalContainer informationalContainer, String key,
												 CitizenSharedPreferences prefs) {
		// Every show or hide writes the preference for this key, which onEndDataRefresh reads on
		// the next load.
		informationalContainer.setInformationalListener(new InformationalView.InformationalListener() {
			@Override
			public void onInformationalHidden() {
				prefs.setShowInformationalFor(key, false);
			}

			@Override
			public void onInformationalShown() {
				prefs.setShowInformationalFor(key, true);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		String key = getInformationalKey();
		if (INFORMATIONAL_TOGGLE == id) {
			InformationalContainer container = (InformationalContainer) getActivity();
			// When the banner is currently hidden, the preference is set to shown before toggling
			// it open.
			if (!container.isInformationalDisplayed()) {
				// Update the key, set it to be shown. If the user expands the informational that's okay.
				CitizenSharedPreferences prefs = new CitizenSharedPreferences(getContext());
				prefs.setShowInformationalFor(key, true);
			}

			container.toggleInformational(true);
		}
		// The call is always passed to super, and its result is returned even for the toggle item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called to determine whether a card or list look should be used
	 */
	protected ContentType getContentType() {
		// The default is CARD, so only subclasses that override this get dividers and item clicks.
		return ContentType.CARD;
	}

	/**
	 * Override this method if you want to add a header view to the listview
	 * @return View to add to the list view as a header, or null for none
	 */
	protected View getHeaderView() {
		return null;
	}

	/**
	 * Gets the key used to look up the informational message.
	 */
	protected abstract String getInformationalKey();

	/**
	 * Override this method to not show any informationals.
	 */
	protected boolean isInformationalEnabled() {
		return true;
	}

	protected void registerDataLoadReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// The action is read from getBroadcastAction() on each registration.
		intentFilter.addAction(getBroadcastAction());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
		// LocalBroadcastManager delivers only broadcasts sent within this app process.
		manager.registerReceiver(receiverDataLoader, intentFilter);
	}

	private void unregisterDataLoadReceiver(Context context){
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		manager.unregisterReceiver(receiverDataLoader);
	}

	// Action of the broadcast sent when the data has loaded.
	public abstract String getBroadcastAction();

	protected boolean showListSelector(){
		return false;
	}

	protected boolean isFragmentRefreshable(){
		return true;
	}

	protected boolean requiresConnectedAccount() {
		return true;
	}

	private boolean allowShowData() {
        // For example, when an account is required and not connected, this returns false. That
        // disables refresh and the header, and makes loadList show the connect prompt.
        return !requiresConnectedAccount() || isAccountConnected();
	}

    protected boolean isAccountConnected() {
        return ConnectAccountData.isAccountConnected();
    }

	private void onDataUnavailable() {
		// Connected but without data shows the empty state, and offline shows the offline state.
		if (ConnectionUtil.getInstance().isConnected()) {
			initEmptyState(errorStateView);
		} else {
			initOfflineState(errorStateView);
		}
	}

	@Override
	public void onDestroyView() {
		// The receiver is null only if onViewCreated never ran.
		if (receiverDataLoader != null) {
			unregisterDataLoadReceiver(requireContext());
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any spinner when leaving the screen. The layout is null if the view was never
		// created.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.destroyDrawingCache();
			swipeRefreshLayout.clearAnimation();
		}
	}

}
