package com.lanbedex.citizenframeworklib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base screen that counts screen views, may show the app-rating informational, and supplies
 * offline and account-not-connected states. citizenSharedPreferences is only set in onViewCreated,
 * so anything reading it must run after that.
 */
public abstract class BaseDMFragment extends Fragment
{

    private CitizenSharedPreferences citizenSharedPreferences;
    private MenuItem infoMenuItem = null;

    @Override
    public void onViewCreated( final View view, @Nullable final Bundle savedInstanceState )
    {
        citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        // Incremented before the rating check, so the screen just created already counts towards
        // the threshold.
        citizenSharedPreferences.incrementScreenCount();

        showAppRatingInformationalIfNeeded();
    }

    private static final int APP_RATING_INFORMATIONAL_DELAY = 500;

    private void showAppRatingInformationalIfNeeded()
    {
        final Activity activity = getActivity();

        final int minLoginCountForRatings = citizenSharedPreferences.getMinLoginCountForRatings();
        final int minDaysLoginCount = citizenSharedPreferences.getMinDaysLoginCount();
        final int loginDaysCount = citizenSharedPreferences.getLoginDaysCount();
        final int loginCount = citizenSharedPreferences.getLoginCount();
        final int screenCount = citizenSharedPreferences.getScreenCount();
        final int minScreenCountForRatings = citizenSharedPreferences.getMinScreenCountForRatings();

        final boolean isLoginCountSufficient = loginCount >= minLoginCountForRatings;
        final boolean isScreenCountSufficient = screenCount >= minScreenCountForRatings;
        final boolean isDaysCountSufficient = loginDaysCount >= minDaysLoginCount;

        // The prompt needs all three thresholds met and a host activity that implements
        // InformationalContainer; a null activity fails the instanceof test.
        if (isLoginCountSufficient && isScreenCountSufficient && isDaysCountSufficient && (activity instanceof InformationalContainer))
        {
            // Show the ratings informational after a short delay
            final Handler mHandler = new Handler(Looper.getMainLooper());
            // Posted on the main looper 500 ms later; the activity captured here is the one used
            // even if the fragment has since detached.
            mHandler.postDelayed(() -> {
                if (activity != null)
                {
                    AppRatingsController.showAppRatingsInformationalIfNeeded(activity);
                }
            }, APP_RATING_INFORMATIONAL_DELAY);
        }
    }

    /**
     * Loads data for screen
     */
    protected void loadDataIfOnline()
    {
        //Default implementation does nothing
    }

    /**
     * Checks if view context and fragment is valid and shows the offline state
     *
     * @param parentContainer parent container where offline state will be applied
     */
    public void initOfflineState( ViewGroup parentContainer )
    {
        final Context context = getContext();

        // Does nothing unless both the fragment and its context are valid, leaving the container
        // untouched.
        if (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(context))
        {
            // Existing children are dropped so the offline view replaces the content instead of
            // stacking under it.
            parentContainer.removeAllViews();

            CaptionView offlineContainer = new CaptionView(context);
            offlineContainer.setCaptionImage(R.drawable.no_network);

            final String offlineMessage = getJSONMenu().getOfflineStateMessage();
            // A null or empty message from the matching menu falls back to
            // getDefaultOfflineMessage().
            offlineContainer.setCaptionText(StringUtil.isNullOrEmpty(offlineMessage) ? getDefaultOfflineMessage() : offlineMessage);
            // Retry only reloads if a subclass overrides loadDataIfOnline(); the default does
            // nothing.
            offlineContainer.setButton(R.string.list_error_retry, view -> loadDataIfOnline());

            // Wrapped in a ScrollView so the caption and button stay reachable when taller than
            // the container.
            final ScrollView scrollView = new ScrollView(requireContext());

            scrollView.addView(offlineContainer);
            parentContainer.addView(scrollView);
        }
    }

    /**
     * Returns default message for offline screen, which will be applied if no custom offline message is set in api.
     *
     * @return default message for offline screen
     */
    protected String getDefaultOfflineMessage()
    {
        return getString(R.string.list_offline_message);
    }

    /**
     * Returns existing JSON menu item linked to this activity/screen or a new JSONMenu if no match is found
     */
    protected JSONMenu getJSONMenu()
    {
        final List<JSONMenu> appMenus = citizenSharedPreferences.getAppMenus();
        final String screenID = getScreenID();
        // The first menu whose ID equals getScreenID() wins; with no match, a fresh JSONMenu is
        // returned, so callers never receive null.
        for (JSONMenu item : appMenus)
        {
            if (item.getMenuItemID().equals(screenID))
            {
                return item;
            }
        }
        return new JSONMenu();
    }

    /**
     * Returns the screen ID for the current screen. It is matched against the menu item ID of the app menus.
     */
    protected abstract String getScreenID();

    @Inject
    AnalyticsTracker analyticsTracker;

    @Override
    public void onCreateOptionsMenu( @NonNull final Menu menu, @NonNull final MenuInflater inflater )
    {
        // Add informationals button
        if (TextValidator.isNotNullOrEmpty(getInformationalMessage()))
        {
            // Added only when the subclass supplies a non-empty message; otherwise infoMenuItem
            // stays null and updateInformationalsIcon() is a no-op.
            infoMenuItem = menu.add(Menu.NONE, INFORMATIONAL_TOGGLE, Menu.FIRST, R.string.informational_icon);

            // Check if we should show as new/not read or read only
            updateInformationalsIcon(citizenSharedPreferences.showInformationalFor(getInformationalKey()));

            infoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    protected void updateInformationalsIcon( boolean showAsNew )
    {
        if (infoMenuItem != null)
        {
            // A filled icon marks the message as not yet read, an outline as already seen.
            final int iconId = showAsNew ? R.drawable.ic_info_filled : R.drawable.ic_info_outline;
            infoMenuItem.setIcon(iconId);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Tracking needs the fragment to be both resumed and visible; this covers visibility set
        // before resume, setUserVisibleHint() covers the reverse order.
        if (shouldTrackScreen() && getUserVisibleHint())
        {
            trackScreen();
        }
    }

    public void setUserVisibleHint( final boolean isVisibleToUser )
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (shouldTrackScreen() && isResumed() && isVisibleToUser)
        {
            trackScreen();
        }
    }

    private void trackScreen()
    {
        if (analyticsTracker != null)
        {
            final String menuItemID = getJSONMenu().getMenuItemID();
            final String menuTitle = this.getClass().getSimpleName();

            // Screens whose menu ID is null or empty are not reported, and nothing is sent when no
            // tracker was injected.
            if (TextValidator.isNotNullOrEmpty(menuItemID))
            {
                analyticsTracker.trackScreen(menuItemID, menuTitle);
            }
        }
    }

    /**
     * Override this and return false to prevent tracking on a particular fragment if required.
     *
     * @return boolean
     */
    protected boolean shouldTrackScreen()
    {
        return true;
    }

    /**
     * Override this for screens that want to show an information button.
     *
     * @return Should return the message to be used on the information popup dialog. Default implementation returns null.
     */
    @Nullable
    protected String getInformationalMessage()
    {
        return null;
    }

    /**
     * Override this for screens that want to show an information button.
     *
     * @return a unique key for this screen. Used to track messages viewed. This should remain constant for any given message.
     */
    protected abstract String getInformationalKey();

    /**
     * Item ID of the informational button, so subclasses can recognise it among selected options
     * items.
     */
    protected static final int INFORMATIONAL_TOGGLE = 109;
    protected void showAccountNotConnected(@NonNull ViewGroup parentContainer)
    {
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(requireContext());
        // Keys absent from the custom texts give a null message or button label.
        Map customTexts = citizenSharedPreferences.getCustomText();

        showAccountNotConnected(parentContainer,
                (String) customTexts.get("ACCOUNT_NOT_CONNECTED_LIST_SCREEN_MESSAGE"),
                (String) customTexts.get("CONNECT_ACCOUNT_DASHBOARD_CARD_ACTION"),
                view ->
                {
                    // decide whether to connect account or navigate to the systems screen
                    List<BackEndSystemConfiguration> systems = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>()
                    {
                        @Override
                        public List<BackEndSystemConfiguration> get() throws Exception
                        {
                            BackEndSystemConfigurationDao backEndSystemConfigurationDao = BackEndSystemConfigurationDao.getInstance();
                            // Read on the thread handling the click, each time the button is
                            // pressed.
                            return backEndSystemConfigurationDao.readAll();
                        }
                    });

                    Activity activity = requireActivity();
                    // Exactly one backend system connects it directly; zero or several go to the
                    // systems screen for the user to pick.
                    if (systems.size() == 1)
                    {
                        ((CitizenApplication) (activity).getApplication()).launchConnectAccount(activity, true, false);
                    }
                    else
                    {
                        // Go to the systems screen
                        NavigationUtil navigationUtil = NavigationUtil.getInstance();
                        navigationUtil.navigateToScreen(activity, "SYSTEMS");
                    }
                }
        );

    }

    /*
     * Shows error text and button when the server return error.
     * @param parentContainer parent container where error text and button will be applied
     * @param errorMessage error message to be displayed
     * @param actionLabel error action label to be displayed
     * @param onClickListener listener to be executed when button is been clicked
     */
    protected void showAccountNotConnected(@NonNull ViewGroup parentContainer, final String errorMessage, final String actionLabel, final View.OnClickListener onClickListener)
    {
        // Clears the container and forces it visible, since it may have been hidden by an earlier
        // state.
        parentContainer.removeAllViews();
        CaptionView errorContainer = new CaptionView(getContext());
        errorContainer.setCaptionImage(R.drawable.server_error);
        errorContainer.setCaptionText(errorMessage);
        errorContainer.setButton(actionLabel, onClickListener);
        parentContainer.addView(errorContainer);
        parentContainer.setVisibility(View.VISIBLE);
    }
}
