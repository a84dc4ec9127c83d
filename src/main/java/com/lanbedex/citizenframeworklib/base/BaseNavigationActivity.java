/*
 * Hosts the self-service screens inside a drawer activity. It builds a navigation menu from stored
 * menu definitions, shows the fragment for the chosen entry in the content frame, and keeps the
 * drawer's checked row in step with the screen. Screens can be reached from drawer taps, the
 * launch or a new intent, local broadcasts, a LiveData of screen IDs and the back key, and each of
 * these paths ends in selectMenuItem. The current entry, the dialog flag and the title are saved
 * and restored across recreation. On creation it may show a welcome view and an app-expiry dialog
 * offering an update, and on Android 13 and later it asks for the notification permission.
 */
package com.lanbedex.citizenframeworklib.base;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.HamburgerCrossDrawable;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.menus.MenuBadgeFormatter;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;
import com.lanbedex.dm.framework.views.informational.InformationalView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Navigation activity for self-service views acting as a container for the navigation drawer and showing tiles / forms etc
 */
public abstract class BaseNavigationActivity extends BaseSelfServiceActivity implements NavigationView.OnNavigationItemSelectedListener, InformationalContainer {

    /**
     * Screen name returned by getScreenName.
     */
    public final static String SCREEN_NAME = "nav";
    /**
     * Delay in milliseconds before a drawer tap is acted on; the drawer close is started first and
     * the delayed selection runs afterwards.
     */
    private static final int NAVIGATION_ITEM_OPEN_DELAY = 200;
    /**
     * Length in milliseconds of the navigation icon animation run by animateHamburgerIcon.
     */
    private final static int HAMBURGER_CLOSE_DURATION = 300;
    /**
     * Extras key set to true by navigateTo, so screens opened by a bare screen ID are given a
     * refresh flag.
     */
    public static final String REFRESH_FRAGMENT_DATA = "refreshData";
    /**
     * Local broadcast action that rebuilds the drawer menu while the activity is started.
     */
    public static final String BROADCAST_REFRESH_NAV_DRAWER = "refreshNavDrawer";
    /**
     * Local broadcast action whose "screen" extra names a screen to open.
     */
    public static final String BROADCAST_SELECT_ITEM = "broadcastSelectItem";

    private DrawerLayout drawerLayout;

    /**
     * Drawer entries in display order, rebuilt by populateNavigationList; each entry's list index
     * is also the ID and order of its menu row, which is how taps and checked rows map back to
     * entries.
     */
    private List<JSONMenu> menuItems;
    private NavigationView navigationView;
    /**
     * Entry of the screen currently shown; saved in onSaveInstanceState and read back in onCreate,
     * onResume and onBackButtonPressed.
     */
    private JSONMenu menuItem;
    /**
     * First drawer entry, used as the opening screen on a fresh start and as the target of the
     * back key; populateNavigationList always appends a log-out entry, so the list it comes from
     * is never empty.
     */
    private JSONMenu firstMenuItem;
    private static final String KEY_CURRENT_MENU = "currentMenu";
    private static final String KEY_SCREEN_TITLE = "screenTitle";
    /**
     * Key for the dialog flag, so the back key and navigation icon keep their dialog behaviour
     * after recreation.
     */
    private static final String KEY_DIALOG_SHOWING = "dialogShowing";

    private Toolbar toolbar;

    private HamburgerCrossDrawable hamburgerDrawable;

    private InformationalView informationalView;
    private InformationalView.InformationalListener informationalListener;
    /**
     * Last text passed to showInformational; null until that method runs.
     */
    private String currentInformationalText;
    /**
     * Intent extra holding the screen ID to open.
     */
    private static final String NAVIGATE_TO_SCREEN = "navigateToScreen";
    /**
     * Screen ID from an intent that arrived while the activity was not resumed; onResume opens it
     * and clears it.
     */
    private String intentNavigationPending = null;
    /**
     * True only between onResume and onPause; decides whether an intent's screen is opened at once
     * or deferred.
     */
    private boolean activityViewCreated = false;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    NavigationUtil navigationUtil;

    /**
     * Null unless the welcome view was added on a fresh start.
     */
    private WelcomeView welcomeView;
    /**
     * True while a fragment opened by showFragmentAsDialog is on top; it switches the back key and
     * the navigation icon from drawer handling to popping that fragment.
     */
    private boolean dialogShowing = false;
    /**
     * Computed once in onCreate; gates forwarding of onChildDataLoaded to the welcome view.
     */
    private boolean showWelcomeScreen;

    /**
     * Intercepts new intent, checks to see if it has requested a specific screen
     *
     * @param intent - new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // An intent without extras, or without the screen key, leaves the current screen as it is.
        if (extras != null) {
            if (extras.get(NAVIGATE_TO_SCREEN) != null) {
                String screenID = extras.getString(NAVIGATE_TO_SCREEN);
                // Navigate if view is created, else store to be dealt with in activity.onResume()
                if (activityViewCreated) {
                    navigateTo(screenID);
                } else {
                    // Only the latest deferred request is kept; an earlier pending ID is
                    // overwritten.
                    intentNavigationPending = screenID;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        informationalView = findViewById(R.id.activity_navigation_informational);
        FrameLayout container = findViewById(R.id.activity_navigation_container);
        // The three size arguments are given in dp and converted to pixels for the current
        // display.
        hamburgerDrawable = new HamburgerCrossDrawable((int) ViewUtil.dpToPixels(getResources(), 20f), ViewUtil.dpToPixels(getResources(), 2f), ViewUtil.dpToPixels(getResources(), 5f));

        // A single-space title stands until a screen title is applied in onResume or restored from
        // saved state below.
        setTitle(" ");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0f);
        }

        // Each screen ID posted to NavigationUtil's LiveData while this activity is active is
        // opened through showScreen; the observer is bound to this activity's lifecycle.
        navigationUtil.getShowScreenIDData().observe(this, this::showScreen);

        // Both the bootstrap switch and the stored preference must allow the welcome screen.
        showWelcomeScreen = BootstrapProperties.getInstance().isWelcomeScreenEnabled() && sharedPreferences.shouldShowWelcomeScreen();
        // On recreation the welcome view is not added again, and the expiry alert is shown
        // straight away instead.
        if (showWelcomeScreen && savedInstanceState == null) {
            welcomeView = (WelcomeView) getLayoutInflater().inflate(R.layout.welcome, container, false);
            // The expiry alert is deferred until the welcome view invokes this callback.
            welcomeView.setWelcomeViewContainer(() -> showUpdateAppAlert(null));
            container.addView(welcomeView);
        } else {
            welcomeView = null;
            showUpdateAppAlert(null);
        }

        // Must run before the selectMenuItem calls below, because it fills menuItems and
        // firstMenuItem.
        setUpNavigationLayout();

        if (savedInstanceState == null) {
            selectMenuItem(firstMenuItem, false, null);
        } else {
            // On recreation, the saved dialog flag, entry and title are restored and the saved
            // entry is shown again with empty extras.
            dialogShowing = savedInstanceState.getBoolean(KEY_DIALOG_SHOWING, false);
            menuItem = savedInstanceState.getParcelable(KEY_CURRENT_MENU);
            setTitle(savedInstanceState.getString(KEY_SCREEN_TITLE));
            selectMenuItem(menuItem, false, Bundle.EMPTY);
        }

        // Sets up the navigation drawer toggle button
        enableNavigationDrawer();

        // On a fresh start, the screen requested by the launch intent is selected after the first
        // screen, so it replaces that screen.
        String requestedScreen = getIntent().getStringExtra(NAVIGATE_TO_SCREEN);

        // On recreation the launch extra is ignored, and the restored screen stays.
        if (requestedScreen != null && savedInstanceState == null) {
            navigateTo(requestedScreen);
        }
        // Runs on each creation, including after recreation; no request is made once the
        // permission is granted.
        requestNotificationPermission();
    }

    /**
     * Checks the drawer row for a screen ID and makes its entry current. Because row IDs equal
     * list indexes, the found index is passed straight to setCheckedItem. For example, with
     * entries [HOME, NEWS, LOGOUT], "NEWS" checks row 1. An unknown ID checks row 0 and leaves
     * menuItem unchanged.
     */
    private void setMenuItemSelected(String screenId) {
        int menuItemPosition = 0;

        for (int i = 0; i < menuItems.size(); i++) {
            JSONMenu menu = menuItems.get(i);
            if (menu.getMenuItemID().equals(screenId)) {
                menuItem = menu;
                menuItemPosition = i;
                break;
            }
        }

        navigationView.setCheckedItem(menuItemPosition);
    }

    /**
     * Looks up the drawer views, then adds the header and the menu rows; drawerLayout and
     * navigationView stay null until this runs.
     */
    private void setUpNavigationLayout() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_menu_list);

        addNavigationHeader();
        populateNavigationList();

    }

    /**
     * Add the navigation header to the navigation view
     */
    private void addNavigationHeader() {
        // The navigation view is given as parent only for layout parameters; addHeaderView does
        // the attaching.
        View navigationHeader = getLayoutInflater().inflate(R.layout.navigation_drawer_header, navigationView, false);
        navigationView.addHeaderView(navigationHeader);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Shows Dialog if app expiry logic is available. DOES NOT CHECK IF THE APP HAS ACTUALLY EXPIRED
     *
     * @param appStoreUrl that should be used to download the app
     */
    private void showUpdateAppAlert(String appStoreUrl) {
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(this);
        final String expiryText = preferences.getAppExpiry();

        // A missing or empty expiry text means no dialog is shown.
        if (!StringUtil.isNullOrEmpty(expiryText)) {
            AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(this);
            String appName = getString(R.string.app_name);
            dialog.setTitle(getString(R.string.app_expires_dialog_title, appName));
            dialog.setMessage(getString(R.string.app_expires_dialog_message, appName, expiryText));
            dialog.setPositiveButton(R.string.app_expires_dialog_update, (dialog12, which) -> {
                // On "Update", the Play in-app update manager is queried. An immediate update flow
                // starts when an update is available and that type is allowed; otherwise the store
                // page is opened. A failed query also falls back to the store page.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 202);
                        } catch (IntentSender.SendIntentException e) {
                            // If the flow cannot be started, the error is only logged and no store
                            // fallback runs.
                            LogUtil.error(getClass().getSimpleName(), e);
                        }
                    } else {
                        launchPlayStoreBrowser(preferences, appStoreUrl);
                    }
                });
                appUpdateInfoTask.addOnFailureListener(e -> launchPlayStoreBrowser(preferences, appStoreUrl));
            });
            // "Later" only dismisses the dialog.
            dialog.setNegativeButton(R.string.app_expires_dialog_later, null);
            dialog.show();
            // The stored expiry text is cleared as soon as the dialog is shown, so it appears once
            // per stored value whichever button is pressed.
            preferences.setAppExpiry(null);
        }
    }

    private void launchPlayStoreBrowser(CitizenSharedPreferences sharedPreferences, String url) {
        try {
            Uri storeUri;
            // Both callers in this activity pass null, so the stored store URL is used there; an
            // ACTION_VIEW intent with no handling activity ends in a long toast.
            if (StringUtil.isNullOrEmpty(url)) {
                storeUri = Uri.parse(sharedPreferences.getAppStoreUrl());
            } else {
                storeUri = Uri.parse(url);
            }
            startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.app_ratings_store_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Populate the navigation list - checking to see if the SharedPreferences has items
     */
    private void populateNavigationList() {
        // Rebuilds the drawer menu and keeps the previously checked row by its ID. The list holds
        // the filtered stored menus, then a settings entry when settings are available, then a
        // log-out entry. Each row's ID and order equal its list index, and it gets a badge count
        // and an icon from NavigationUtil.
        Menu navigationMenu = navigationView.getMenu();
        MenuItem checkedItem = navigationView.getCheckedItem();
        // The checked ID is read before the menu is cleared, and -1 stands for no checked row.
        int checkedId = checkedItem != null ? checkedItem.getItemId() : -1;
        navigationMenu.clear();
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(this);
        NavigationUtil navigationUtil = NavigationUtil.getInstance();

        List<JSONMenu> jsonMenuItemList = navigationUtil.filterValidMenuItems(citizenSharedPreferences.getAppMenus());

        menuItems = new ArrayList<>(jsonMenuItemList);
        if (citizenSharedPreferences.isSettingsAvailable()) {
            menuItems.add(new JSONMenu("SETTINGS", "Standard", getString(R.string.screen_title_settings), ""));
        }
        menuItems.add(new JSONMenu("LOGOUT", "Standard", getString(R.string.navigation_menu_logout), ""));

        firstMenuItem = menuItems.get(0);
        navigationView.setNavigationItemSelectedListener(this);

        for (int i = 0; i < menuItems.size(); ++i) {
            JSONMenu menuItem = menuItems.get(i);
            MenuItem item = navigationMenu.add(R.id.main_group, i, Menu.NONE, menuItem.getTitle());
            int badgeCount = navigationUtil.getBadgeCount(menuItem.getMenuItemID());
            LayoutInflater inflater = LayoutInflater.from(this);
            MenuBadgeFormatter.INSTANCE.formatBadge(item, badgeCount, inflater);
            item.setCheckable(true);
            item.setIcon(NavigationUtil.getInstance().getImageID(this, menuItem));
        }
        // Since row IDs are positions, the old checked position is checked again; with no prior
        // check, the first row is checked.
        if (checkedId != -1) {
            navigationView.setCheckedItem(checkedId);
        } else {
            int selectedItemId = navigationMenu.getItem(0).getItemId();
            navigationView.setCheckedItem(selectedItemId);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // get the item position
        Menu navigationMenu = navigationView.getMenu();
        // Finds the tapped row's position; the position indexes menuItems because rows were added
        // in list order.
        int menuCount = navigationMenu.size();

        int itemPosition = -1;
        for (int i = 0; i < menuCount; ++i) {
            if (navigationMenu.getItem(i).getItemId() == item.getItemId()) {
                itemPosition = i;
            }
        }

        // The log-out entry requests logout after the delay without closing the drawer. Any other
        // entry closes the drawer and is shown after the delay. Returning true marks the row as
        // selected, and a row not found returns false.
        if (itemPosition >= 0) {
            // get the corresponding menu item
            menuItem = menuItems.get(itemPosition);

            // if log-out item then request the session be terminated and exit
            if (menuItem.getMenuItemID().equals("LOGOUT")) {
                Bundle extras = new Bundle();
                extras.putBoolean("loggedOut", true);
                // The extras carry "loggedOut" set to true into the logout request.
                new Handler().postDelayed(() -> logoutRequestUtil.logout(true, false, extras), NAVIGATION_ITEM_OPEN_DELAY);
                return true;
            }

            // Close drawer
            drawerLayout.closeDrawer(GravityCompat.START);
            // select the menu item
            new Handler().postDelayed(() -> selectMenuItem(menuItem, false, null), NAVIGATION_ITEM_OPEN_DELAY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replace the current content area with the provided fragment based on the passed JSONMenu object
     *
     * @param menuItem   the object storing the required screen details
     * @param backStack  flag to indicate whether to add to backstack or replace
     * @param extrasArgs extra arguments to be added to the fragment creation
     */
    public void selectMenuItem(JSONMenu menuItem, boolean backStack, Bundle extrasArgs) {
        // Each screen change first hides the informational banner and makes the entry current.
        // Dynamic entries get a fragment built here by type, "Dynamic" or "DynamicTable", and are
        // shown by screen ID with their title and without back stack; any other type passes a null
        // fragment. Non-dynamic entries go to NavigationUtil by menu item ID with the given
        // back-stack flag and extras.
        hideInformational(false);
        this.menuItem = menuItem;
        NavigationUtil navigationUtil = NavigationUtil.getInstance();
        if (menuItem.isDynamic()) {
            String menuItemID = menuItem.getScreenID();
            Fragment dialogFragment = null;

            if ("Dynamic".equals(menuItem.getMenuItemType())) {
                dialogFragment = CitizenDynamicScreenFragment.newInstance(menuItemID, this.menuItem);
            } else if ("DynamicTable".equals(menuItem.getMenuItemType())) {
                dialogFragment = CitizenDynamicTableFragment.Companion.newInstance(menuItemID,
                        DynamicDataRelatable.RelatableType.SELF_SERVICE_USER,
                        sharedPreferences.getCurrentAuthName(),
                        this.menuItem.getOfflineStateMessage(),
                        this.menuItem.getMenuItemID());
            }
            navigationUtil.showFragment(
                    this,
                    menuItemID,
                    menuItem.getTitle(),
                    false,
                    null,
                    dialogFragment);
        } else {
            navigationUtil.showFragment(this, menuItem.getMenuItemID(), backStack, extrasArgs);
        }
        // The checked row follows the screen, including screens opened by a bare ID from intents
        // or broadcasts.
        setMenuItemSelected(menuItem.getMenuItemID());
    }

    private void showScreen(String screenID) {
        // Opens each entry whose menu item ID equals the given ID, with empty extras; an ID not in
        // the drawer list opens nothing.
        for (JSONMenu menuItem : menuItems) {
            if (screenID.equals(menuItem.getMenuItemID())) {
                selectMenuItem(menuItem, false, new Bundle());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered here and unregistered in onStop, so broadcasts sent while the
        // activity is stopped are not received.
        registerBroadcastReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityViewCreated = true;
        // navigate to a screen requested by an intent received while paused
        if (intentNavigationPending != null) {
            navigateTo(intentNavigationPending);
            intentNavigationPending = null;
        }
        // Set the title once the fragment is added
        // Short delay to ensure fragment is created
        new Handler(getMainLooper()).postDelayed(() -> {
            // Both a fragment in the content frame and a current entry are required; an empty
            // title from NavigationUtil leaves the title unchanged.
            if (getCurrentFragment() != null && menuItem != null) {
                CharSequence screenTitle = NavigationUtil.getInstance().getScreenTitle(menuItem);
                if (StringUtil.isNotNullOrEmpty(screenTitle)) {
                    setTitle(screenTitle);
                }
            }
        }, 100);

        // When the stored flag is set, the menu is rebuilt on this resume and the flag is cleared,
        // so the rebuild happens once per setting.
        if (sharedPreferences.getRefreshNavigationListOnActivityResume()) {
            populateNavigationList();
            sharedPreferences.setRefreshNavigationListOnActivityResume(false);
        }
    }

    private void registerBroadcastReceivers() {
        // Broadcast receiver to listen for navigation drawer refresh
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(navigationDrawerRefreshReceiver, new IntentFilter(BROADCAST_REFRESH_NAV_DRAWER));
        // The "screenChange" action only hides the banner and updates the checked row; it does not
        // replace the fragment.
        localBroadcastManager.registerReceiver(changeScreenReceiver, new IntentFilter("screenChange"));
        localBroadcastManager.registerReceiver(selectNavigationItemReceiver, new IntentFilter(BROADCAST_SELECT_ITEM));
    }

    private void navigateTo(String screenID) {
        // Wraps a bare screen ID in a JSONMenu with empty type and title and selects it without
        // back stack, with REFRESH_FRAGMENT_DATA set to true.
        Bundle extras = new Bundle();
        extras.putBoolean(REFRESH_FRAGMENT_DATA, true);
        selectMenuItem(new JSONMenu(screenID, "", "", ""), false, extras);
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        // Returns the fragment in the content frame, or null when the frame is empty.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, intent navigation is deferred.
        activityViewCreated = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBroadcastReceivers();
    }

    private void unregisterBroadcastReceivers() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(navigationDrawerRefreshReceiver);
        localBroadcastManager.unregisterReceiver(changeScreenReceiver);
        localBroadcastManager.unregisterReceiver(selectNavigationItemReceiver);
    }

    /**
     * Broadcast receiver which refreshes the navigation list when requested
     */
    private final BroadcastReceiver navigationDrawerRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the menu, picking up new stored entries and badge counts.
            populateNavigationList();
        }
    };

    @Override
    protected void onBackButtonPressed() {
        // Back is handled in priority order: an open drawer is closed; otherwise a dialog-shown
        // fragment is popped; otherwise the first screen is shown, or the user is logged out if it
        // is already shown.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (dialogShowing) {
            final FragmentManager supportFragmentManager = getSupportFragmentManager();
            // This one-shot listener runs after the pop completes. It marks the fragment now in
            // the content frame as important for accessibility again, then removes itself.
            supportFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Fragment fragment = supportFragmentManager.findFragmentById(R.id.content_frame);
                    if (fragment != null) {
                        View view = fragment.getView();
                        if (view != null) {
                            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        }
                    }
                    supportFragmentManager.removeOnBackStackChangedListener(this);
                }
            });
            supportFragmentManager.popBackStack();
            DeviceUtil.toggleKeyboard(false, this);
            if (menuItem != null) {
                // The title reverts to the current entry's title.
                setTitle(menuItem.getTitle());
            }
            dialogShowing = false;
            // Toggles the icon progress, reversing the animation started in showFragmentAsDialog.
            animateHamburgerIcon();
        } else {
            // The first screen counts as shown when the fragment manager finds a fragment tagged
            // with the first entry's menu item ID.
            if (getSupportFragmentManager().findFragmentByTag(firstMenuItem.getMenuItemID()) != null) {
                // Already on the first screen, perform log-out
                Bundle logoutBundle = new Bundle();
                logoutBundle.putBoolean("loggedOut", true);
                logoutRequestUtil.logout(true, false, logoutBundle);
            } else {
                // Return to first screen
                selectMenuItem(firstMenuItem, true, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer and is consumed; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                openDrawer();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void enableNavigationDrawer() {
        // Sets up the toolbar icon and its click handling, and unlocks the drawer. The icon
        // progress is 1 while a dialog fragment is shown and 0 otherwise, which matches a restored
        // dialog flag. A click acts as back during a dialog and opens the drawer otherwise.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
        hamburgerDrawable.setProgress(dialogShowing ? 1 : 0);
        hamburgerDrawable.setColor(ContextCompat.getColor(this, R.color.toolbar_navigation_icon));
        toolbar.setNavigationIcon(hamburgerDrawable);
        toolbar.setNavigationContentDescription(R.string.nav_drawer_button);
        toolbar.setNavigationOnClickListener(v -> {
            if (dialogShowing) {
                onBackButtonPressed();
                return;
            }
            openDrawer();
        });
        // If enabling navigation drawer, unlock drawer as well
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void openDrawer() {
        // Opens the drawer at the start edge.
        drawerLayout.openDrawer(Gravity.START);
    }

    private void animateHamburgerIcon() {
        // Runs the icon progress to the opposite end over HAMBURGER_CLOSE_DURATION: any progress
        // above 0 goes to 0, and 0 goes to 1. For example, 1 animates down to 0 over 300 ms, and
        // 0.3 also goes to 0.
        float start = hamburgerDrawable.getProgress();
        float end = start > 0 ? 0 : 1;
        ValueAnimator hamburgerAnimation = ValueAnimator.ofFloat(start, end);
        hamburgerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hamburgerAnimation.setDuration(HAMBURGER_CLOSE_DURATION);
        hamburgerAnimation.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            hamburgerDrawable.setProgress(value);
        });
        hamburgerAnimation.start();
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        CharSequence title = getTitle();
        // A null title is saved as an empty string.
        outState.putString(KEY_SCREEN_TITLE, title == null ? "" : title.toString());
        outState.putBoolean(KEY_DIALOG_SHOWING, dialogShowing);
        // The current entry is stored as a Parcelable and handed back to selectMenuItem in
        // onCreate.
        outState.putParcelable(KEY_CURRENT_MENU, menuItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_navigation_container;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.snackbarPosition);
    }

    @Override
    public void toggleInformational(boolean animate) {
        // When the banner is hidden, it is shown again with the last text passed to
        // showInformational; otherwise it is hidden.
        if (isInformationalDisplayed()) {
            hideInformational(animate);
        } else {
            showInformational(currentInformationalText, animate);
        }
    }

    @Override
    public void hideInformational(boolean animate) {
        // The listener, when set, is notified before the view changes.
        if (informationalListener != null) {
            informationalListener.onInformationalHidden();
        }
        informationalView.hide(animate);
    }

    @Override
    public void showInformational(String text, boolean animate) {
        if (informationalListener != null) {
            informationalListener.onInformationalShown();
        }
        // The text is kept so toggleInformational can show it again.
        currentInformationalText = text;
        informationalView.setText(text);
        informationalView.show(animate);
    }

    @Override
    public boolean isInformationalDisplayed() {
        // Only VISIBLE counts as displayed; INVISIBLE and GONE both count as hidden.
        return informationalView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setInformationalListener(InformationalView.InformationalListener listener) {
        // Only one listener is held; a new one replaces the previous one.
        informationalListener = listener;
    }

    public void showFragmentAsDialog(Fragment fragment, String tag, @Nullable List<Pair<View, String>> transitionViews) {
        // The icon is toggled and the dialog flag set before the fragment is shown, so back and
        // the icon click will pop it.
        animateHamburgerIcon();
        dialogShowing = true;
        NavigationUtil.getInstance().showFragmentAsDialog(this, null, tag, null, fragment, transitionViews);
    }

    public void onChildDataLoaded() {
        // Forwards only when the welcome view was added during this creation.
        if (showWelcomeScreen && welcomeView != null) {
            welcomeView.setDataLoaded();
        }
    }

    /**
     * BroadcastReceiver which hides the informational and marks the menu item of the changed screen as selected
     */
    private final BroadcastReceiver changeScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideInformational(false);

            String selectedScreenID = intent.getStringExtra("screen");
            // A "screen" extra not in the drawer list checks row 0.
            setMenuItemSelected(selectedScreenID);
        }
    };

    /**
     * BroadcastReceiver which selects the requested navigation item
     */
    private final BroadcastReceiver selectNavigationItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String requestedScreen = intent.getStringExtra("screen");
            // Null or empty screen extras are ignored.
            if (TextValidator.isNotNullOrEmpty(requestedScreen)) {
                // Selected like navigateTo, but without the refresh extra.
                JSONMenu menuItem = new JSONMenu(requestedScreen, "", "", "");
                selectMenuItem(menuItem, false, null);
            }
        }
    };

    private void requestNotificationPermission() {
        // Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1);
            }
        }
    }
}
