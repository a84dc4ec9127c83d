/*
 * Shows the dynamic screen items that belong to the signed-in account as a self-service user. It
 * reads the screen ID and menu texts from its arguments and loads list, view and create screen
 * definitions lazily, caching each one. Tapping a row opens the details activity to view the item,
 * and the FAB opens it to add a new one. When either activity returns RESULT_OK, the list is
 * reloaded. Every data, broadcast and informational lookup uses the same screen ID, relatable type
 * and account name.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenIDs;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

import javax.inject.Inject;

public class CitizenDynamicScreenFragment extends BaseDMListFragment<DynamicScreenAdapter, DynamicScreenItem> {

    /**
     * Argument keys written by newInstance; getScreenID and handleOnResume repeat the first and
     * last as literal strings, so these values must not change on their own.
     */
    private static final String SCREEN_ID = "dynamicScreenItemID";
    private static final String EMPTY_MESSAGE = "emptyMessage";
    private static final String OFFLINE_MESSAGE = "offlineMessage";
    private static final String MENU_ITEM_ID = "menuItemID";
    /**
     * Request codes that tell onActivityResult which launches should trigger a reload.
     */
    private static final int ADD_REQUEST_CODE = 101;
    private static final int VIEW_REQUEST_CODE = 102;
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Lazily filled caches; a null means the value has not been read yet or that the loader
     * returned null.
     */
    private DynamicScreenIDs cachedDynamicScreenIDs;
    private DynamicScreenData cachedDynamicListScreenData;
    private DynamicScreenData cachedDynamicViewScreenData;
    private DynamicScreenData cachedDynamicCreateScreenData;
    private String menuItemID;

    private String cachedScreenID;

    /**
     * menu must not be null. Its empty and offline messages and its menu item ID are copied into
     * the arguments so they survive fragment re-creation.
     */
    public static Fragment newInstance(String screenID, JSONMenu menu) {
        Fragment newFragment = new CitizenDynamicScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SCREEN_ID, screenID);
        bundle.putString(EMPTY_MESSAGE, menu.getEmptyStateMessage());
        bundle.putString(OFFLINE_MESSAGE, menu.getOfflineStateMessage());
        bundle.putString(MENU_ITEM_ID, menu.getMenuItemID());
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injecting before super.onCreate means the fields are already set when the base class's
        // onCreate runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, menuItemID stays null and later lookups that depend on it receive
        // null.
        if (args == null) {
            menuItemID = null;
        } else {
            menuItemID = args.getString(MENU_ITEM_ID);
        }
    }

    @Override
    public boolean isDataLoaded() {
        // Tells the base list whether this screen's data for the current account has already been
        // loaded once, using the same key parts as the load and list calls below.
        return sharedPreferences.isDynamicScreenDataLoaded(getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER, sharedPreferences.getCurrentAuthName());
    }

    @Override
    public void loadDataFromServer(boolean showDialog) {
        citizenDataAccess.loadDynamicScreenItems(showDialog, getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER, sharedPreferences.getCurrentAuthName());
    }

    @Override
    public List<DynamicScreenItem> getDataListToDisplay() {
        return citizenDataAccess.listDynamicScreenItems(getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER, sharedPreferences.getCurrentAuthName());
    }

    @Override
    public DynamicScreenAdapter initAdapter() {
        DynamicScreenData listScreenData = getDynamicListScreenData();
        DynamicScreenData viewScreenData = getDynamicViewScreenData();
        // The click handler opens the item in view mode under VIEW_REQUEST_CODE, so a RESULT_OK
        // from that activity reloads the list.
        return new DynamicScreenAdapter(requireContext(), viewScreenData, listScreenData, item -> {
            Intent intent = CitizenDynamicScreenItemDetailsActivity.createViewIntent(requireContext(), item, menuItemID);
            ActivityNavigator.INSTANCE.startOverlayActivityForResult(this, intent, VIEW_REQUEST_CODE, true);
        });
    }

    @Override
    public String getBroadcastAction() {
        // The broadcast key uses the same screen, type and account as loadDataFromServer, so that
        // the list refreshes when that load finishes.
        return CitizenDataAccess.getDynamicScreenBroadcastAction(getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER.toString(), sharedPreferences.getCurrentAuthName());
    }

    @Override
    protected String getInformationalKey() {
        return sharedPreferences.getInformationKeyForDynamicScreen(getScreenID(), sharedPreferences.getCurrentAuthName(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER.toString());
    }

    @Override
    public String getName() {
        return getScreenID();
    }

    /**
     * requireArguments throws if the fragment has no arguments. The value is cached only when it
     * is non-null, so a missing key is looked up again on every call.
     */
    @Override
    protected String getScreenID() {
        if (cachedScreenID == null) {
            cachedScreenID = requireArguments().getString("dynamicScreenItemID");
        }
        return cachedScreenID;
    }

    /**
     * Derives the list, view and create screen IDs from the single screen ID passed in.
     */
    private DynamicScreenIDs getDynamicScreenIDs() {
        if (cachedDynamicScreenIDs == null) {
            cachedDynamicScreenIDs = new DynamicScreenIDs(getScreenID());
        }
        return cachedDynamicScreenIDs;
    }

    /**
     * readIfExists may return null. In that case the cache stays null and the read is tried again
     * on the next call.
     */
    private DynamicScreenData getDynamicListScreenData() {
        if (cachedDynamicListScreenData == null) {
            cachedDynamicListScreenData = DynamicScreenLoader.readIfExists(getDynamicScreenIDs().getListScreenID());
        }
        return cachedDynamicListScreenData;
    }

    private DynamicScreenData getDynamicViewScreenData() {
        if (cachedDynamicViewScreenData == null) {
            cachedDynamicViewScreenData = DynamicScreenLoader.readIfExists(getDynamicScreenIDs().getViewScreenID());
        }
        return cachedDynamicViewScreenData;
    }

    private DynamicScreenData getDynamicCreateScreenData() {
        if (cachedDynamicCreateScreenData == null) {
            cachedDynamicCreateScreenData = DynamicScreenLoader.readIfExists(getDynamicScreenIDs().getCreateScreenID());
        }
        return cachedDynamicCreateScreenData;
    }

    @Override
    protected int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    public void handleOnResume() {
        Bundle args = getArguments();
        // Tracking is skipped when there are no arguments or no tracker has been injected.
        if (args != null && analyticsTracker != null) {
            String menuItemID = args.getString("menuItemID");
            String screenName = getClass().getSimpleName();
            analyticsTracker.trackScreen(menuItemID, screenName);
        }
    }

    /**
     * Prefers the list screen definition's empty message. The argument copy is used only when no
     * list definition is found.
     */
    @Override
    protected String getEmptyText() {
        DynamicScreenData listScreenData = getDynamicListScreenData();
        if (listScreenData == null) {
            return getArguments() == null ? null : getArguments().getString(EMPTY_MESSAGE);
        }
        return listScreenData.getEmptyStateMessage();
    }

    @Override
    public boolean isFabVisible() {
        DynamicScreenData createScreenData = getDynamicCreateScreenData();
        return createScreenData != null && !createScreenData.getFields().isEmpty();
    }

    @Override
    protected void onFABClick(View view) {
        // Opens the details activity in create mode for the current account as the related
        // self-service user.
        Intent intent = CitizenDynamicScreenItemDetailsActivity.createNewIntent(requireContext(), getScreenID(), DynamicScreenItemRelatable.RELATABLE_TYPE.SELF_SERVICE_USER, sharedPreferences.getCurrentAuthName(), getArguments() == null ? null : getArguments().getString(MENU_ITEM_ID));
        ActivityNavigator.INSTANCE.startOverlayActivityForResult(this, intent, ADD_REQUEST_CODE, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or unknown results are ignored; only an OK from add or view reloads the list.
        if (resultCode == Activity.RESULT_OK && (requestCode == ADD_REQUEST_CODE || requestCode == VIEW_REQUEST_CODE)) {
            loadList();
        }
    }

    /**
     * Rebuilds a menu from the arguments, using the menuItemID field set in onCreate rather than
     * the argument. requireArguments throws if the fragment has no arguments.
     */
    @Override
    protected JSONMenu getJSONMenu() {
        JSONMenu menu = new JSONMenu();
        Bundle args = requireArguments();
        menu.setEmptyStateMessage(args.getString(EMPTY_MESSAGE));
        menu.setOfflineStateMessage(args.getString(OFFLINE_MESSAGE));
        menu.setMenuItemID(menuItemID);
        return menu;
    }
}
