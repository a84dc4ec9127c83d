package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.interfaces.DetailsPanel;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.SnackBarReceiver;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Base tabbed detail fragment.
 * At the top of the screen are the toolbar and the tabs, optionally with a
 * collapsible header. Each tab gets its own page in a view pager.
 * The selected page may supply a FAB or a FAB speed dial.
 */
public abstract class BaseTabbedDetailFragment extends BaseDetailFragment implements DetailsPanel {
    /**
     * Broadcast action for broadcasting when FAB should be updated if shown.
     */
    public static final String BROADCAST_UPDATE_FAB_ICON = "updateFABIcon";

    /**
     * Delay in milliseconds before opening the FabSpeedDial menu automatically.
     */
    private static final int FAB_SPEED_DIAL_MENU_DELAY = 500;

    /**
     * Duration of header animation for expanding/collapsing, in milliseconds.
     */
    private static final int HEADER_ANIMATION_DURATION = 300;

    /**
     * Delay in milliseconds before running the tab selection for the initially selected tab.
     */
    private static final int INITIAL_FAB_DISPLAY_DELAY = 500;

    /**
     * Key for storing if the FAB speed dial menu is open in the saved instance state.
     */
    private static final String MENU_OPEN = "menuOpen";

    /**
     * Package-private so the generated injector in this package can set it. It is null until
     * injected, which tab selection checks before tracking.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * {@link Toolbar}. A UI element that appears at the top of the viewport
     * with a colored background.
     */
    private Toolbar toolbar;

    /**
     * {@link TabLayout}. A Material Design UI element for horizontal layout
     * of tabs.
     */
    private TabLayout tabLayout;

    /**
     * Broadcast receiver that receives updates when child lists are updated.
     */
    private BroadcastReceiver listChangeReceiver;

    /**
     * Broadcast receiver that receives messages to show a snackbar.
     */
    private SnackBarReceiver snackBarReceiver;

    /**
     * {@link FloatingActionButton}. A UI element that appears at the bottom of the
     * viewport for common actions such as adding an item.
     */
    private FloatingActionButton floatingActionButton;

    /**
     * {@link FabSpeedDial}.  A UI element that appears at the bottom of the viewport
     * for common actions and can have multiple other specialized icons in an inflated menu.
     */
    private FabSpeedDial fabSpeedDial;

    /**
     * True if the header is currently shown.
     */
    private boolean headerVisible;

    /**
     * Currently set {@link BaseDetailsPagerAdapter}.
     */
    private BaseDetailsPagerAdapter pagerAdapter;

    /**
     * Currently selected {@link BaseDetailTabFragment}.
     */
    private BaseDetailTabFragment selectedFragment;

    /**
     * {@link ViewPager} that hosts the tab fragments.
     */
    private ViewPager viewPager;

    /**
     * True if the fragment menu should be opened automatically in the {@link com.lanbedex.dm.framework.views.fabdial.FabSpeedDial}.  This is used
     * when the fragment is recreated and we need to automatically open the menu for the user.
     */
    private boolean autoOpenMenu;

    /**
     * True if this fragment is being detached from the activity; the broadcast receivers
     * are then not registered again.
     */
    private boolean isDetaching;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    /**
     * Get the animation for a fragment.
     *
     * @param transit   The kind of transition.
     * @param enter     True if animating to "enter" the next fragment.
     * @param nextAnim  The default next animation in order to transition to the next fragment.
     * @return Animator associated with the next fragment.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        // The resource is loaded only when super supplies no animation; nextAnim 0 means no
        // animation at all.
        if(animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if(animation != null) {
            final View view = getView();

            if(view != null) {
                // A hardware layer is used for the animation's duration only; the end callback
                // drops it.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(view != null) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return animation;
    }

    /**
     * Register the new pager adapter with the view pager and tab layout to
     * arrange the tabs at the top of the toolbar.
     */
    private void loadTabs() {
        tabLayout.setupWithViewPager(viewPager);
        // Removing before adding keeps the listener from being registered twice if loadTabs runs
        // again. setupWithViewPager adds its own listener that switches pages, so this one only
        // updates the toolbar, FAB and speed dial.
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Execute the onTabSelected listener for the initial tab.
        new Handler().postDelayed(() -> {
            // Runs INITIAL_FAB_DISPLAY_DELAY (500 ms) after setup. setupWithViewPager selects the
            // first tab before this listener is added, so that selection never reaches it and is
            // replayed here by hand.
            int position = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = (position == TabLayout.Tab.INVALID_POSITION) ? null : tabLayout.getTabAt(position);

            // The fragment may be detached once the delay has passed; getContext() is then null
            // and the call is skipped.
            if (tab != null && getContext() != null) {
                onTabSelectedListener.onTabSelected(tab);
            }
        }, INITIAL_FAB_DISPLAY_DELAY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the speed dial to open automatically if the menu was open before the fragment was recreated.
        this.autoOpenMenu = savedInstanceState != null && savedInstanceState.getBoolean(MENU_OPEN);

        initToolbar(view);
        setup(view);
    }

    /**
     * Initialize the toolbar and click events.
     *
     * @param view View of the fragment.
     */
    protected void initToolbar(View view) {
        // Set the coordinator view for displaying anchored snack bars.
        snackBarReceiver = new SnackBarReceiver(view.findViewById(R.id.fragment_details_coordinator));

        // Detect the toolbar in the parent.
        final Toolbar viewToolbar = view.findViewById(R.id.fragment_details_toolbar);
        final FragmentActivity activity = getActivity();
        final Toolbar activityToolbar = (activity instanceof BaseActivity) ? ((BaseActivity)activity).getToolbar() : null;

        // For clarity, determine the toolbar we'll use: view or activity.
        if(preferViewToolbar() || activityToolbar == null) {
            toolbar = viewToolbar;
        } else {
            viewToolbar.setVisibility(View.GONE);
            toolbar = activityToolbar;
            ((AppCompatActivity)activity).setSupportActionBar(activityToolbar);
        }

        tabLayout = view.findViewById(R.id.fragment_details_tabs);

        // Clear any existing menu items from the toolbar.
        toolbar.getMenu().clear();

        // Set the toolbar properties for the currently loaded fragment.
        toolbar.setTitle(getToolbarTitle());
        toolbar.setTitleTextAppearance(getContext(), R.style.ToolbarTitle);
        toolbar.setNavigationIcon(getToolbarIcon());

        final String toolbarIconContentDescription = getToolbarIconContentDescription();
        // A null or empty description leaves the toolbar's navigation description unchanged.
        if(!StringUtil.isNullOrEmpty(toolbarIconContentDescription)) {
            toolbar.setNavigationContentDescription(toolbarIconContentDescription);
        }

        final View.OnClickListener navigationClickListener = getNavigationOnClickListener();
        toolbar.setNavigationOnClickListener(navigationClickListener);

        final int toolbarMenu = getToolbarMenu();

        // 0 means no menu resource to inflate.
        if(toolbarMenu != 0) {
            toolbar.inflateMenu(toolbarMenu);
        }

        // Called even when nothing was inflated, so the menu passed in may be empty.
        initToolbarMenu(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(toolbarClickListener);

        floatingActionButton = view.findViewById(R.id.fragment_details_fab);
        fabSpeedDial = view.findViewById(R.id.fragment_details_fab_speeddial);
        // Starts with the closed-state description; onPrepareMenu switches it while the menu is
        // open.
        fabSpeedDial.setContentDescription(getString(R.string.floating_action_button_speed_dial_closed));
    }

    /**
     * Initialize the screen's components.
     *
     * @param view View of the fragment.
     */
    protected void setup(View view) {
        // Make sure we've got a valid context.
        FragmentActivity activity = getActivity();

        // Returns before the pager, tabs and list receiver are created, so those fields all stay
        // null.
        if(!ViewUtil.isValidActivity(activity)) {
            return;
        }

        final ViewGroup headerContainer = view.findViewById(R.id.fragment_details_header);
        final View header = getHeaderView(headerContainer);

        // Child has implemented a header.
        if(header != null) {
            headerContainer.addView(header);
        }

        // Set the expand/collapse state, but don't animate it.
        setHeaderVisible(showHeaderOnLaunch(), false);

        // Set up the view pager for the tab pages.
        viewPager = view.findViewById(R.id.fragment_details_pager);
        pagerAdapter = getPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Use automatic tab mode for Material 3 and set the tabs' background.
        tabLayout = view.findViewById(R.id.fragment_details_tabs);

        if(getResources().getBoolean(R.bool.useMaterial3)) {
            tabLayout.setTabMode(TabLayout.MODE_AUTO);
        }

        final Context context = requireContext();

        if(DeviceUtil.getInstance().isMultiPane()) {
            tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_toolbar));
        } else {
            // Falls back to the primary color when the theme lacks colorSurfaceContainer.
            final int backgroundColor = MaterialColors.getColor(context, R.attr.colorSurfaceContainer, ContextCompat.getColor(context, R.color.primary));

            toolbar.setBackgroundColor(backgroundColor);
            tabLayout.setBackgroundColor(backgroundColor);
        }

        // Hide the tab layout when there is at most one page.
        if(pagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // Created here and registered in onResume, which always runs after onViewCreated.
        listChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePanel();
            }
        };

        // Must come last: it needs the pager with its adapter and the toolbar already set up.
        loadTabs();
    }

    /**
     * Whether the detail should prefer to use a Toolbar defined in the Fragment View (Parent)
     * instead of any available, pre-defined Toolbar in the wrapping Activity.
     * @return whether the detail should prefer to use a Toolbar defined in the Fragment View instead.
     */
    protected boolean preferViewToolbar() {
        return DeviceUtil.getInstance().isMultiPane();
    }

    /**
     * @return the prefix put before the tab's menu item ID when tracking screen views.
     */
    protected String getScreenViewAnalyticsPrefix() {
        // An empty prefix tracks the bare menu item ID.
        return "";
    }

    /**
     * @return the currently visible FAB icon or 0 if no active fragment is found.
     */
    private int getCurrentFABIcon() {
        return selectedFragment == null ? 0 : selectedFragment.getFABIcon();
    }

    /**
     * Updates the FAB visibility async if there is an icon associated to the currently active fragment.
     *
     * @param fab the FAB instance to update.
     */
    private void updateFloatingActionButtonVisibility(final FloatingActionButton fab) {
        int fabIcon = getCurrentFABIcon();
        Context context = getContext();

        // With icon 0 or an invalid context nothing changes here; the FAB keeps whatever state it
        // already has.
        if(fabIcon != 0 && ViewUtil.isValidContext(context)) {
            ViewUtil.setFloatingActionButtonIcon(context, fab, fabIcon);

            ViewUtil.showFloatingActionButton(fab, new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onShown(FloatingActionButton extendedFloatingActionButton) {
                    super.onShown(extendedFloatingActionButton);

                    // Hide and show the FAB again once it has appeared.
                    extendedFloatingActionButton.hide();
                    extendedFloatingActionButton.show();
                }
            });
        }
    }

    /**
     * Loads the content description from a fragment.
     *
     * @return the current content description or empty String if not set.
     */
    private String loadSelectedFragmentContentDescription() {
        if (selectedFragment != null) {
            try {
                // An IllegalStateException from the page is logged and replaced by "".
                return selectedFragment.getFABContentDescription();
            } catch (IllegalStateException e) {
                final String selectedFragmentClass = selectedFragment.getClass().getSimpleName();

                LogUtil.error(getClass().getSimpleName(), "Failed to set content description for FAB for tab: " + selectedFragmentClass, e);
            }
        }

        return "";
    }

    /**
     * Toggles between the opened/closed state of the header.
     */
    protected void toggleHeader() {
        View view = getView();

        if(view != null) {
            // Decides from the container's actual visibility, not from headerVisible.
            boolean visible = !(((ViewGroup)view.findViewById(R.id.fragment_details_header)).getVisibility() == View.VISIBLE);
            setHeaderVisible(visible, true);
        }
    }

    /**
     * Changes header view visibility, animated or not.
     *
     * @param visible True if the header should be displayed. Otherwise its collapsed.
     * @param notify True if the change should be animated.
     */
    protected void setHeaderVisible(boolean visible, boolean notify) {
        // Recorded before the view check, so isHeaderVisible reflects the request even when no
        // view exists yet.
        headerVisible = visible;
        View view = getView();

        if( view == null)
            return;

        // Animate to the new height when requested.
        ViewGroup header = view.findViewById(R.id.fragment_details_header);
        // A duration of 0 applies the height change at once.
        long duration = notify ? HEADER_ANIMATION_DURATION : 0;

        if(visible) {
            ViewUtil.expandView(header, duration);
        } else {
            ViewUtil.collapseView(header, duration, null);
        }

        // Reached only when a view exists; subclasses get no callback otherwise.
        onHeaderToggle(visible);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ignore the resume if we're detaching/finishing and we don't need to do further updates to
        // the view.
        if(getActivity() != null && !getActivity().isFinishing() && !isDetaching) {
            // Register for updates to the child list entities.
            IntentFilter intentFilter = new IntentFilter();
            // These action strings must match the senders exactly or updatePanel is never called.
            intentFilter.addAction("broadcastReminderAdded");
            intentFilter.addAction("reminderDeleted");
            intentFilter.addAction("changeExpectations");
            intentFilter.addAction("scheduleNewVisit");
            intentFilter.addAction("updateDetails");

            // Each resume registers the receivers; onPause unregisters all three.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
            localBroadcastManager.registerReceiver(listChangeReceiver, intentFilter);

            // Register for updates for snack bars.
            localBroadcastManager.registerReceiver(snackBarReceiver, new IntentFilter("broadcastShowSnackBar"));

            // Listen for updates to when the FAB needs to be updated (specifically from child fragments).
            IntentFilter updateFab = new IntentFilter(BROADCAST_UPDATE_FAB_ICON);
            localBroadcastManager.registerReceiver(updateFABVisibilityReceiver, updateFab);

            // Load the FAB and toolbar menu for the currently selected tab.
            int position = tabLayout == null ? TabLayout.Tab.INVALID_POSITION : tabLayout.getSelectedTabPosition();

            // Replays the selection on every resume, so the menu and FAB match the current page.
            // On first display the delayed call posted by loadTabs runs it again 500 ms later.
            if(position != TabLayout.Tab.INVALID_POSITION) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);

                if(tab != null) {
                    onTabSelectedListener.onTabSelected(tab);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Clear the broadcast receiver since the panel is not in view.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(listChangeReceiver);
        localBroadcastManager.unregisterReceiver(snackBarReceiver);
        localBroadcastManager.unregisterReceiver(updateFABVisibilityReceiver);

        // Hide the FabSpeedDial if it exists.
        if(fabSpeedDial != null) {
            // The speed dial is shown again by the tab-selection replay in onResume.
            fabSpeedDial.setVisibility(View.GONE);
        }

        super.onPause();
    }

    @Override
    public void updatePanel() {
        refresh();
    }

    @Override
    public void onDetach() {
        // Set this to true so onResume doesn't register the broadcast receivers again.
        isDetaching = true;

        // isDetaching is never reset, so this instance won't register receivers on any later
        // resume.
        super.onDetach();
    }

    /**
     * Load the toolbar menu for the currently selected fragment.
     */
    @Override
    public void loadToolbarMenu() {
        // This runs the whole tab-selection path, so it also re-hides and re-shows the FAB and the
        // speed dial, not only the toolbar menu.
        int position = tabLayout == null ? TabLayout.Tab.INVALID_POSITION : tabLayout.getSelectedTabPosition();

        if(position != TabLayout.Tab.INVALID_POSITION) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);

            if(tab != null) {
                onTabSelectedListener.onTabSelected(tab);
            }
        }
    }

    /**
     * Returns the current Toolbar instance.
     * @return the current Toolbar instance.
     */
    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns if the header is currently visible.
     * @return if the header is currently visible.
     */
    protected boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Returns the current TabLayout instance.
     * @return the current TabLayout instance.
     */
    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Returns the current fragment instance that is selected.
     * @return the current fragment instance that is selected.
     */
    protected BaseDetailTabFragment getSelectedFragment() {
        return selectedFragment;
    }

    /**
     * Returns the ViewPager currently in use.
     * @return the ViewPager currently in use.
     */
    protected ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Create a new pager adapter to show the view's pages. A tab layout is a
     * row of tabs with one tab selected at a time.
     */
    public abstract BaseDetailsPagerAdapter getPagerAdapter();

    /**
     * @return the child fragment's toolbar item menu.
     */
    protected abstract int getToolbarMenu();

    /**
     * @return the content description for the toolbar's navigation icon.
     */
    protected abstract String getToolbarIconContentDescription();

    /**
     * @return the title for the toolbar.
     */
    protected abstract String getToolbarTitle();

    /**
     * Returns the drawable for the toolbar's navigation icon.
     */
    protected abstract Drawable getToolbarIcon();

    /**
     * Returns the click listener for the toolbar's navigation icon.
     */
    protected abstract View.OnClickListener getNavigationOnClickListener();

    @Override
    public void onDestroyView() {
        // The menu is closed before the view is torn down.
        if(fabSpeedDial != null && fabSpeedDial.isMenuOpen()) {
            fabSpeedDial.closeMenu(false);
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved flag is read back in onViewCreated to set autoOpenMenu. When there is no speed
        // dial the key is not written and reads as false.
        super.onSaveInstanceState(outState);

        // Remember whether the speed dial menu is open and close it.
        if(fabSpeedDial != null) {
            boolean open = fabSpeedDial.isMenuOpen();
            outState.putBoolean(MENU_OPEN, open);

            if(open) {
                // Closed only after the open state has been written to outState.
                fabSpeedDial.closeMenu(false);
            }
        }
    }

    /**
     * Returns the view that is shown as the header above the tabs.
     */
    protected View getHeaderView(ViewGroup parent) {
        return null;
    }

    /**
     * Checks whether the header view should be shown.
     * @return False by default.
     */
    protected boolean showHeaderOnLaunch() {
        return false;
    }

    /**
     * Triggered when the header is toggled.
     * @param isHeaderShown True if the header is shown (expanded). False if it is hidden (collapsed).
     */
    protected void onHeaderToggle(boolean isHeaderShown) {
    }

    /**
     * Subclasses may implement this to initialize a menu.  This will get invoked when a toolbar menu
     * is shown for the fragment.
     *
     * @param menu Menu being shown.
     */
    protected void initToolbarMenu(Menu menu) {

    }

    /**
     * Subclasses may implement to allow handling menu item clicks.
     * @param menuItem Menu item selected.
     * @return True if the menu item was handled.
     */
    protected boolean onToolbarMenuClick(MenuItem menuItem) {
        return false;
    }

    /**
     * Implement to perform an action when the current child fragment
     * is selected from a tab.
     * @param fragment Instance of the {@link BaseDetailTabFragment} that was selected.
     */
    protected void onFragmentSelected(Fragment fragment) {
    }

    /**
     * Subclasses may implement this to refresh the view's UI.
     */
    public void refresh() {

    }

    /**
     * Menu item click listener that passes the click event to any child fragment if
     * it doesn't consume the click.
     */
    private final Toolbar.OnMenuItemClickListener toolbarClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // If this subject doesn't handle the selection, pass it on to the
            // current fragment.
            boolean handled = onToolbarMenuClick(menuItem);

            // The page is asked only if this fragment's handler returned false.
            if(!handled && selectedFragment != null) {
                handled = selectedFragment.onToolbarMenuClick(menuItem);
            }

            return handled;
        }
    };

    /**
     * Broadcast receiver that updates the FAB with the correct visibility
     * for the selected fragment.
     */
    private final BroadcastReceiver updateFABVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This can only show or re-icon the FAB; it never hides it when the page's icon
            // becomes 0.
            updateFloatingActionButtonVisibility(floatingActionButton);
        }
    };

    /**
     * A listener for tab selections that updates the toolbar menu, the FAB and the
     * FAB speed dial for the selected page.
     */
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            final int selectedPosition = tab.getPosition();
            viewPager.setCurrentItem(selectedPosition, true);

            // Update the toolbar menu options for the selected fragment.
            toolbar.getMenu().clear();

            final int toolbarMenu = getToolbarMenu();

            if(toolbarMenu != 0) {
                toolbar.inflateMenu(toolbarMenu);
            }

            initToolbarMenu(toolbar.getMenu());

            // Get the fragment for the current page.
            selectedFragment = pagerAdapter.getRegisteredFragment(selectedPosition);

            if(selectedFragment != null) {
                // Track this screen view.
                if(null != analyticsTracker) {
                    // The tracked screen name is the prefix plus the tab's menu item ID, e.g.
                    // prefix "case_" and ID "notes" give "case_notes". With the default empty
                    // prefix it is just the ID.
                    String currentPage = pagerAdapter.getTabItems().get(selectedPosition).getMenuItemID();
                    String prefix = getScreenViewAnalyticsPrefix();

                    currentPage = prefix + currentPage;

                    analyticsTracker.trackScreen(currentPage, selectedFragment.getClass().getSimpleName());
                }

                final int fragmentMenu = selectedFragment.getFragmentMenu();

                // onToolbarInflated is only called when the page actually inflated a menu.
                if(fragmentMenu != 0) {
                    toolbar.inflateMenu(fragmentMenu);
                    selectedFragment.onToolbarInflated(toolbar.getMenu());
                }
            }

            // Set up the FAB based on the new tab.
            ViewUtil.hideFloatingActionButton(floatingActionButton, new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // The click listener is swapped only once the hide has finished, so the old
                    // page's handler stays on the button while it fades out.
                    fab.setOnClickListener(view -> {
                        // Prevent double clicks by ignoring clicks that come less than a second
                        // after the previous one.
                        View.OnClickListener listener = selectedFragment == null ? null : selectedFragment.getFABClickListener();

                        if (listener != null) {
                            long now = new Date().getTime();

                            // Debounce: a click counts only if it comes at least 1000 ms after the
                            // last counted one. The first click always passes, since lastClickTime
                            // starts at -1. Clicks at 10000 and then 10400 run the listener once;
                            // a third at 11000 runs it again. The time is shared by all tabs. A
                            // null listener ignores the click and leaves the time unchanged.
                            if (lastClickTime == -1 || (now - lastClickTime) >= TimeUnit.SECONDS.toMillis(1)) {
                                lastClickTime = now;
                                listener.onClick(view);
                            }
                        }
                    });

                    // The description is set before the FAB can be shown again; it falls back to
                    // "" when the page can't supply one.
                    fab.setContentDescription(loadSelectedFragmentContentDescription());

                    // Show the FAB if the selected fragment has an icon for it.
                    updateFloatingActionButtonVisibility(fab);
                }
            });

            // Set up the FAB SpeedDial based on the new tab.
            ViewUtil.hideFloatingActionButtonSpeedDial(fabSpeedDial, new FabSpeedDial.OnVisibilityChangedListener() {
                @Override
                public void onHidden(final FabSpeedDial speedDial) {
                    // Replaces the previous tab's menu listener every time a tab is selected. Each
                    // callback reads selectedFragment when it runs.
                    speedDial.setMenuListener(new FabSpeedDial.MenuListener() {
                        @Override
                        public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                            // Set the content description for accessibility support.
                            speedDial.setContentDescription(getString(R.string.content_description_close_button));

                            // Always use the fresh instance of the fragment.
                            return selectedFragment != null && selectedFragment.getFABSpeedDialListener().onPrepareMenu(navigationMenu);
                        }

                        @Override
                        public boolean onMenuItemSelected(MenuItem menuItem) {
                            // Always use the fresh instance of the fragment.
                            return selectedFragment != null && selectedFragment.getFABSpeedDialListener().onMenuItemSelected(menuItem);
                        }

                        @Override
                        public void onMenuClosed() {
                            // Reset the content description.
                            if (selectedFragment != null) {
                                speedDial.setContentDescription(selectedFragment.getFABContentDescription());
                                selectedFragment.getFABSpeedDialListener().onMenuClosed();
                            }
                        }
                    });

                    // Show the FAB SpeedDial only if the selected fragment has a menu for it.
                    // The selected fragment may return 0 for the menu if it is not implemented.
                    int menuID = (selectedFragment == null) ? 0 : selectedFragment.getFABSpeeddialMenu();

                    // Verify we have a valid context.
                    Context context = getContext();

                    // With menu ID 0 or an invalid context the dial is left hidden, since it was
                    // hidden just before this callback.
                    if(menuID != 0 && ViewUtil.isValidContext(context)) {
                        fabSpeedDial.setMenuID(menuID);
                        Drawable fabDrawable = selectedFragment == null ? null : selectedFragment.getFABSpeedDialDrawable();

                        // Set the icon for FabSpeedDial.
                        if(fabDrawable != null) {
                            fabSpeedDial.setImageDrawable(fabDrawable);
                        }

                        if(selectedFragment != null) {
                            fabSpeedDial.setContentDescription(selectedFragment.getFABContentDescription());
                        }

                        // Post the show to the speed dial's message queue.
                        fabSpeedDial.post(() -> ViewUtil.showFloatingActionButtonSpeedDial(speedDial, new FabSpeedDial.OnVisibilityChangedListener() {
                            @Override
                            public void onShown(final FabSpeedDial speedDial) {
                                super.onShown(speedDial);

                                // Automatically open the menu if requested so, after a short delay.
                                if (autoOpenMenu) {
                                    // Cleared before posting, so a restored open menu is reopened
                                    // at most once, even if the dial is shown again on later tab
                                    // changes.
                                    autoOpenMenu = false;

                                    fabSpeedDial.postDelayed(() -> {
                                        // The speed dial may be gone by the time the delay has passed.
                                        if(fabSpeedDial != null) {
                                            fabSpeedDial.openMenu();
                                        }
                                    }, FAB_SPEED_DIAL_MENU_DELAY);
                                }
                            }
                        }));
                    }
                }
            });

            if (selectedFragment instanceof BaseDetailTabListFragment) {
                ((BaseDetailTabListFragment) selectedFragment).awakenScrollbars();
            }

            // The page is told it is selected before the subclass hook runs.
            if (selectedFragment != null) {
                selectedFragment.onTabSelected();
                onFragmentSelected(selectedFragment);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Let the previously visible fragment know it isn't being shown.
            int position = tab.getPosition();
            // Null when no fragment is registered for the old position; the keyboard is closed
            // regardless.
            BaseDetailTabFragment fragment = pagerAdapter.getRegisteredFragment(position);

            if (fragment != null) {
                fragment.onTabUnselected();
            }

            // Close the keyboard when switching between tabs.
            DeviceUtil.toggleKeyboard(false, requireActivity());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Time, in milliseconds, of the last handled FAB click; -1 if there was none.
     */
    private long lastClickTime = -1;
}
