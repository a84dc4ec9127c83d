package com.lanbedex.citizenframeworklib.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2ContainerFragment;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.chats.ChatsFragment;
import com.lanbedex.citizenframeworklib.clearances.ClearancesFragment;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.help.HelpListFragment;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.offices.OfficesFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Fragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 *
 * Utility for managing screens within primary navigation container activity and fragment.
 */
public class NavigationUtil implements ScreenNavigator {

    /**
     * Broadcast receiver for screen change.
     */
    public static final String BROADCAST_SCREEN_CHANGE = "screenChange";

    /**
     * Key to get screen id from broadcast intent.
     */
    public static final String KEY_SCREEN = "screen";

    /**
     * Singleton instance
     */
    private static NavigationUtil instance;

    /**
     * The {@link BaseLogoutRequestUtil} used for logging out.
     */
    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    /**
     * The navigation items to show in the drawer.
     */
    private final Map<String, NavigationItem> navigationItems;

    /**
     * Single live event to show screenID.
     */
    private final SingleLiveEvent<String> showScreenIDData = new SingleLiveEvent<>();

    /**
     * These fields are package-private because NavigationUtil_MembersInjector assigns them
     * directly.
     */
    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    CustomNavigator customNavigator;

    /**
     * Application context to use
     */
    private final Context applicationContext;

    /**
     * Sets up the singleton.
     *
     * @param context The context for the activities
     */
    protected NavigationUtil(Context context) {
        // The context is kept for the life of the singleton and is only used to resolve strings.
        // Pass the application context so that no activity is held.
        applicationContext = context;
        // Injection must come before the map is built, because customNavigator is read at the end
        // of this constructor.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);

        // Defines all the navigation items - menu text, screen title, icon and fragment to show in nav container
        navigationItems = new HashMap<>();
        // The keys are screen IDs. They are matched against JSONMenu menu item IDs and against the
        // literals in getBadgeCount and showFragment.
        navigationItems.put("DASHBOARD", new NavigationItem(R.string.navigation_menu_dashboard,
                R.string.screen_title_dashboard, R.drawable.ic_menu_dashboard, DashboardFragment.class));
        navigationItems.put("MESSAGES", new NavigationItem(R.string.navigation_menu_messages,
                R.string.screen_title_messages, R.drawable.ic_menu_messages, MessagesFragment.class));
        navigationItems.put("CHAT", new NavigationItem(R.string.navigation_menu_chats,
                R.string.screen_title_chats, R.drawable.ic_menu_chats, ChatsFragment.class));
        navigationItems.put("UPLOADS", new NavigationItem(R.string.navigation_menu_uploads,
                R.string.screen_title_uploads, R.drawable.ic_menu_uploads, UploadsFragment.class));
        navigationItems.put("PROFILE", new NavigationItem(R.string.navigation_menu_profile,
                R.string.screen_title_profile, R.drawable.ic_menu_profile, ProfileFragment.class));

        // This entry shares its menu text, title and icon with PROFILE. Only the fragment differs.
        navigationItems.put("PROFILEV2", new NavigationItem(R.string.navigation_menu_profile,
                R.string.screen_title_profile, R.drawable.ic_menu_profile, ProfileV2Fragment.class));

        navigationItems.put("APPLICATIONS", new NavigationItem(R.string.navigation_menu_applications,
                R.string.screen_title_applications, R.drawable.ic_menu_applications, ApplicationsFragment.class));
        navigationItems.put("DOCUMENTS", new NavigationItem(R.string.navigation_menu_documents,
                R.string.screen_title_documents, R.drawable.ic_menu_documents, DocumentsFragment.class));
        navigationItems.put("APPOINTMENTS", new NavigationItem(R.string.navigation_menu_appointments,
                R.string.screen_title_appointments, R.drawable.ic_menu_appointments, AppointmentsFragment.class));

        // This entry shares its menu text, title and icon with APPOINTMENTS. Only the fragment
        // differs.
        navigationItems.put("APPOINTMENTSV2", new NavigationItem(R.string.navigation_menu_appointments,
                R.string.screen_title_appointments, R.drawable.ic_menu_appointments, AppointmentsV2ContainerFragment.class));

        navigationItems.put("NOTICES", new NavigationItem(R.string.navigation_menu_notices,
                R.string.screen_title_notices, R.drawable.ic_menu_notices, NoticesFragment.class));
        navigationItems.put("HELP", new NavigationItem(R.string.navigation_menu_help, R.string.screen_title_help,
                R.drawable.ic_menu_help, HelpListFragment.class));
        navigationItems.put("FORMS", new NavigationItem(R.string.navigation_menu_forms,
                R.string.screen_title_forms, R.drawable.ic_menu_forms, FormsFragment.class));
        // The three-argument form uses the same string for the menu text and the screen title.
        navigationItems.put("OFFICES", new NavigationItem(R.string.screen_title_offices,
                R.drawable.ic_office, OfficesFragment.class));
        navigationItems.put("REQUIRED_DOCUMENTS", new NavigationItem(R.string.required_documents_screen_title,
                R.drawable.ic_menu_required_documents, RequiredDocumentsContainerFragment.class));
        navigationItems.put("SYSTEMS", new NavigationItem(R.string.back_end_systems_screen_title,
                R.drawable.ic_menu_systems, BackEndSystemsFragment.class));
        navigationItems.put("CLEARANCES", new NavigationItem(R.string.clearances_screen_title,
                R.drawable.ic_menu_clearances, ClearancesFragment.class));
        navigationItems.put("SETTINGS", new NavigationItem(R.string.navigation_menu_settings,
                R.string.screen_title_settings, R.drawable.ic_menu_settings, SettingsFragment.class));
        // LOGOUT has no fragment. showFragment returns early for it, so it never reaches
        // getFragment.
        navigationItems.put("LOGOUT", new NavigationItem(R.string.navigation_menu_logout, R.drawable.ic_menu_logout, null));

        // Allow other modules to add to the list of navigation items.
        if (customNavigator != null) {
            List<Pair<String, NavigationItem>> customList = customNavigator.listCustomNavigationItems();
            for (Pair<String, NavigationItem> item : customList) {
                navigationItems.put(item.first, item.second);
            }
        }
    }

    /**
     * Returns the singleton instance.
     *
     * @return NavigationUtil
     */
    public static NavigationUtil getInstance() {

        // This throws instead of creating the instance lazily, because construction needs a
        // Context that only init() receives.
        if (instance == null) {
            throw new RuntimeException("NavigationUtil singleton accessed before initialisation.");
        }

        return instance;
    }

    /**
     * Initialise singleton with the given context.
     *
     * @param context The application context
     */
    public static void init(final Context context) {
        // Later calls are ignored, and the context from the first successful call is kept. If
        // construction fails, instance stays null, the error is logged and rethrown, and a later
        // init() will try again.
        if (instance == null) {
            try {
                instance = new NavigationUtil(context);
            } catch (final Exception e) {
                LogUtil.error("NavigationUtil", "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns the menu title for the given screen ID.
     *
     * @param screenName Name of the screen to get the title for.
     * @return Menu title for the given screen ID, or null if the screen is unknown.
     */
    public CharSequence getTitle(String screenName) {

        // This uses the menu text (titleID), not the screen title. Unknown screens give null.
        NavigationItem navigationItem = navigationItems.get(screenName);
        if (navigationItem == null) {
            return null;
        }
        int titleID = navigationItem.getTitleID();
        return applicationContext.getString(titleID);
    }


    /**
     * Returns a filtered list of {@link JSONMenu}'s with only the JSONMenu items in the list that
     * are valid.
     *
     * @param menuList The menu list to filter.
     * @return a filtered list of {@link JSONMenu}'s with only the JSONMenu items in the list that
     *         are valid.
     */
    public List<JSONMenu> filterValidMenuItems(List<JSONMenu> menuList) {
        List<JSONMenu> validMenus = new ArrayList<>();
        // The result is a new list in the same order, and the input is not changed. Dynamic menus
        // are always kept. Static menus are kept only if their ID has a navigation item.
        for (JSONMenu jsonMenu : menuList) {
            if (jsonMenu.isDynamic() || navigationItems.containsKey(jsonMenu.getMenuItemID())) {
                validMenus.add(jsonMenu);
            }
        }
        return validMenus;
    }

    /**
     * Returns the title of the screen displayed when the selected menu item is stated.
     *
     * @param jsonMenu The menu to lookup.
     * @return The title of the screen displayed when the selected menu item is stated.
     */
    public CharSequence getScreenTitle(JSONMenu jsonMenu) {

        // Dynamic menus carry their own title and have no entry in navigationItems.
        if (jsonMenu.isDynamic()) {
            return jsonMenu.getTitle();
        }
        return getScreenTitle(jsonMenu.getMenuItemID());
    }

    /**
     * Returns the title of the screen displayed as a text string.
     *
     * @param screenID Name of the screen to get the title for.
     * @return Title of the screen as a text string, or an empty string if the screen is unknown.
     */
    private CharSequence getScreenTitle(String screenID) {

        NavigationItem navigationItem = navigationItems.get(screenID);
        if (navigationItem == null) {
            // Unknown screens give an empty string instead of null, so showFragment can call
            // toString on the result.
            return "";
        }
        int screenTitle = navigationItem.getScreenTitleID();
        return applicationContext.getString(screenTitle);
    }

    /**
     * Returns the ID of the image to display for the given menu.
     *
     * @param context Application context.
     * @param menu    The menu to display the image for.
     * @return Drawable ID of the image to show for the given menu.
     */
    public int getImageID(Context context, JSONMenu menu) {

        if (menu.isDynamic()) {
            // The icon of a dynamic menu is found by its lower-cased screen ID used as a drawable
            // name. If no drawable has that name, menu_dynamic is used. Example: screen ID
            // "BENEFITS" looks for a drawable named "benefits".
            String resourceName = menu.getScreenID().toLowerCase(Locale.ROOT);
            int dynamicMenuIcon = com.lanbedex.dm.framework.R.drawable.menu_dynamic;
            return DrawableUtil.getDrawableResourceID(context, resourceName, dynamicMenuIcon);
        }
        NavigationItem navigationItem = navigationItems.get(menu.getMenuItemID());
        if (navigationItem == null) {
            // A static menu with no navigation item gives -1, not a resource ID. Callers must
            // check for it.
            return -1;
        }
        return navigationItem.getImageID();
    }

    /**
     * Shows the given screen, a navigation item in the menu container.
     *
     * @param activity The activity to navigate.
     * @param screenID Name of the screen to show.
     */
    public void showFragment(final Activity activity, final String screenID) {
        showFragment(activity, screenID, false, null);
    }

    /**
     * Returns number of pending items in the given screen.
     *
     * @param screenName Name of the screen to get the badge count for.
     * @return Count of pending items in the screen or 0 if there are no pending items or no pending
     * items for the given screen.
     */
    public int getBadgeCount(String screenName) {

        // screenName must not be null, because switching on a null string throws. Every screen
        // other than these three is answered by customNavigator, including built-in screens such
        // as DASHBOARD.
        switch (screenName) {
            case "MESSAGES":
                return citizenSharedPreferences.getUnreadMessagesCount();
            case "CHAT":
                return citizenSharedPreferences.getUnreadChatsCount();
            case "NOTICES":
                return citizenSharedPreferences.getUnreadNoticesCount();
            default:
                return customNavigator.getBadgeCount(screenName);
        }
    }

    /**
     * Shows the given screen, a navigation item in the menu container.
     *
     * @param activity The activity to navigate.
     * @param screenID Name of the screen to show.
     * @param slideIn  Whether to show slide in animation.
     * @param bundle   Optional bundle to set data as arguments inside fragment class.
     */
    public void showFragment(final Activity activity, final String screenID, boolean slideIn, Bundle bundle) {
        // LOGOUT has no fragment, so this method does nothing for it.
        if ("LOGOUT".equals(screenID)) {
            return;
        }
        // Outside LandingActivity the screen ID goes through the "navigateToScreen" extra. slideIn
        // and bundle are not passed on in this case.
        if (!(activity instanceof LandingActivity)) {
            // Open the landing screen and let it navigate to the requested screen.
            Intent intent = new Intent(activity, LandingActivity.class);
            intent.putExtra("navigateToScreen", screenID);
            activity.startActivity(intent);
        } else {
            // An unknown screen gives null. Then nothing happens and no broadcast is sent.
            Fragment fragment = getFragment(screenID);
            if (fragment != null) {
                // Notify any listeners of the screen change.
                Intent intent = new Intent(BROADCAST_SCREEN_CHANGE);
                intent.putExtra(KEY_SCREEN, screenID);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                // As the fragment is not a dialog need to change the app title.
                CharSequence title = getScreenTitle(screenID);
                // The cast holds because LandingActivity is a BaseNavigationActivity, which is
                // used as a FragmentActivity in showFragmentAsDialog.
                showFragment((FragmentActivity) activity, screenID, title.toString(), slideIn, bundle, fragment);
            }
        }
    }

    /**
     * Displays given fragment in the menu container.
     *
     * @param activity The activity to navigate.
     * @param tag      String name to identify the navigation screen.
     * @param title    Title of the screen.
     * @param slideIn  Flag to set slide in animation for fragment.
     * @param bundle   optional bundle to set data as arguments inside fragment class.
     * @param fragment The fragment to display.
     */
    public void showFragment(final FragmentActivity activity, final String tag, final String title, final boolean slideIn,
                             final Bundle bundle, final Fragment fragment) {

        // Arguments are set even if no transaction follows. The fragment must not be attached yet.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        final FragmentManager fm = activity.getSupportFragmentManager();

        // Only transition to the requested view if that view is NOT active, or if the refreshData
        // flag is set.
        final Fragment f = fm.findFragmentByTag(tag);

        // The tag is the screen ID. If a screen with that tag is already present, nothing happens,
        // unless the bundle sets "refreshData" to true.
        if (f == null || (bundle != null && bundle.getBoolean("refreshData"))) {
            final FragmentTransaction ft = fm.beginTransaction();

            if (!slideIn) {
                ft.setCustomAnimations(R.anim.abc_fade_in, R.anim.slide_out_left);
            } else {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            // replace removes every fragment in content_frame, including dialogs added there by
            // showFragmentAsDialog.
            ft.replace(R.id.content_frame, fragment, tag);

            // This allows navigation after onSaveInstanceState without throwing. The change can be
            // lost if the activity state is restored later.
            ft.commitAllowingStateLoss();

            // The title changes only when a transaction ran.
            activity.setTitle(title);
        }
    }

    /**
     * Displays a fragment in the menu container as a dialog.
     *
     * @param activity The activity to navigate.
     * @param tag      String tag to identify the destination.
     * @param title    Screen title for the dialog fragment.
     * @param bundle   optional bundle to set data as arguments inside fragment class.
     * @param fragment The fragment to display.
     * @param elements Optional pairs of shared elements (View and transition name) for the transition.
     */
    public void showFragmentAsDialog(final BaseNavigationActivity activity, final String tag, final String title,
                                        final Bundle bundle, final Fragment fragment,
                                        final List<Pair<View, String>> elements) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Disable the current fragment accessibility and transition to the requested view.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_frame);
        if (currentFragment != null) {
            View view = currentFragment.getView();
            if (view != null) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }

        final Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null || (bundle != null && bundle.getBoolean("refreshData"))) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so popping the back
            // stack slides the dialog out at the bottom.
            ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.fragment_fade_exit, R.anim.fragment_fade_enter,
                    R.anim.slide_out_bottom);

            if (elements != null && !elements.isEmpty()) {
                // Shared element transitions need reordering to be allowed. Pairs with a null view
                // or a null name are skipped.
                ft.setReorderingAllowed(true);
                for (final Pair<View, String> pair : elements) {
                    if (pair.first != null && pair.second != null) {
                        ft.addSharedElement(pair.first, pair.second);
                    }
                }
            }

            // The fragment is added, not replaced, so the fragment below stays. The "dialog" back
            // stack entry lets Back remove the dialog.
            ft.add(R.id.content_frame, fragment, tag);
            ft.addToBackStack("dialog");

            ft.commitAllowingStateLoss();

            activity.setTitle(title);
        }
    }

    /**
     * Returns the fragment for the specified screen.
     *
     * @param screenName Name of the screen to get the fragment for.
     * @return Fragment for the specified screen ID.
     */
    private Fragment getFragment(String screenName) {

        // A new instance is made on each call through a public no-argument constructor, so every
        // navigation fragment class must have one. Any failure is rethrown with the screen name.
        NavigationItem navigationItem = navigationItems.get(screenName);
        if (navigationItem == null) {
            return null;
        }
        Class<? extends Fragment> cls = navigationItem.getFragment();
        try {
            return cls.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to display fragment with name " + screenName, e);
        }
    }

    /**
     * Returns the screen title for the given screen ID. If the given screen ID does not exist an
     * empty string will be returned.
     *
     * @param activity Unused.
     * @param screenID Screen ID of the screen to get the title for.
     * @return Screen title for the given screen ID.
     */
    @Override
    public CharSequence getScreenTitle(Context activity, String screenID) {
        // The activity argument is ignored.
        return getScreenTitle(screenID);
    }

    /**
     * Posts the given screen ID to the show screen event.
     *
     * @param activity The calling Activity
     * @param screenID Screen name to navigate
     */
    @Override
    public void navigateToScreen(Activity activity, String screenID) {
        // LiveData.setValue must be called on the main thread.
        showScreenIDData.setValue(screenID);
    }

    @Override
    public void navigateToCase(FragmentActivity activity, String caseJobId, ProgressBar progressBar) {
        // This always throws. canNavigateToCase returns false, so callers should check it first.
        throw new RuntimeException("Self Service does not support navigating to Cases.");
    }

    /**
     * Returns single live event to show screenID.
     *
     * @return LiveData<String>
     */
    public LiveData<String> getShowScreenIDData() {
        return showScreenIDData;
    }

    /**
     * Self Service does not support navigating to Cases.
     *
     * @param caseJobId ID of the case job
     * @return always false
     */
    @Override
    public boolean canNavigateToCase(String caseJobId) {
        return false;
    }

    /**
     * Class representing a navigation item.
     */
    public static class NavigationItem {

        /**
         * titleID is the menu text and screenTitleID is the screen title. The fragment may be
         * null, as it is for LOGOUT.
         */
        private final int titleID;
        private final int screenTitleID;
        private final int imageID;

        private final Class<? extends Fragment> fragment;

        /**
         * Constructor using the menu title as the screen title.
         *
         * @param titleID the ID of the title for the menu
         * @param imageID the ID of the image for the menu
         * @param fragment the fragment related the menu
         */
        public NavigationItem(int titleID, int imageID, Class<? extends Fragment> fragment) {
            this(titleID, titleID, imageID, fragment);
        }

        /**
         * Overridden constructor, allowing the screen title ID to be different to the menu title ID.
         *
         * @param titleID the ID of the title for the menu
         * @param screenTitleID the ID of the title for the screen associated with the menu item
         * @param imageID the ID of the image for the menu
         * @param fragment the fragment related the menu
         */
        public NavigationItem(int titleID, int screenTitleID, int imageID, Class<? extends Fragment> fragment) {
            this.titleID = titleID;
            this.screenTitleID = screenTitleID;
            this.imageID = imageID;
            this.fragment = fragment;
        }

        /**
         * @return the imageID
         */
        public int getImageID() {
            return imageID;
        }

        /**
         * @return the titleID
         */
        public int getTitleID() {
            return titleID;
        }

        /**
         * @return the screenTitleID
         */
        public int getScreenTitleID() {
            return screenTitleID;
        }

        /**
         * @return the fragment
         */
        public Class<? extends Fragment> getFragment() {
            return fragment;
        }
    }
}
