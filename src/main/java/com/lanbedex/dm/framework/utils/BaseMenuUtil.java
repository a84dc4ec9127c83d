/*
 * Builds the navigation drawer's menu entries from the app-menu list held in shared preferences,
 * and maps screen-type strings to list fragments, detail placeholders, pane layouts and screen
 * titles. getDefaultMenuItems turns each stored JSONMenu into a NavigationItem carrying a screen
 * type, and getListFragment later turns that screen type back into a fragment with empty and
 * offline messages taken from the same JSONMenu. navigateToScreen changes screens by sending a
 * local broadcast that carries the screen type and its matching menu entry. Subclasses supply the
 * preferences through getSharedPreferences and can extend the menu through the protected hooks.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicTableFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.masterdetail.LayoutPanes;
import com.lanbedex.dm.framework.models.BadgeableItem;
import com.lanbedex.dm.framework.models.NavigationItem;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.ui.fragments.AddressesTabFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.GenericDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Screen-type constants are the values that are stored in NavigationItem, sent in the
 * change-screen broadcast and matched in every switch below, so renaming one changes what all
 * those switches match.
 */
public abstract class BaseMenuUtil implements ScreenNavigator {
	public static final String SCREEN_TYPE_MESSAGES = "MESSAGES";
	public static final String SCREEN_TYPE_CLIENTS = "CLIENTS";
	public static final String SCREEN_TYPE_INTAKES = "INTAKES";
	public static final String SCREEN_TYPE_INVESTIGATIONS = "INVESTIGATIONS";
	public static final String SCREEN_TYPE_CASES = "CASES";
	public static final String SCREEN_TYPE_CASE_SEARCH = "CASE_SEARCH";
	public static final String SCREEN_TYPE_PERSON_SEARCH = "PERSONSEARCH";
	public static final String SCREEN_TYPE_DYNAMIC_LIST = "DYNAMIC_LIST";
	public static final String SCREEN_TYPE_DYNAMIC_TABLE = "DYNAMIC_TABLE";
	public static final String SCREEN_TYPE_VISIT = "VISITS";
	public static final String SCREEN_TYPE_SETTINGS = "SETTINGS";
	public static final String SCREEN_TYPE_LOGOUT = "LOGOUT";
	/**
	 * Person-search tab IDs are matched only in getPersonSearchTab against a menu item ID.
	 * PERSON_SEARCH_CASES has the same value as SCREEN_TYPE_CASES, so each use depends on which
	 * switch it reaches.
	 */
	private static final String PERSON_SEARCH_DETAILS = "DETAILS";

    public static final String KEY_MENU_ITEM = "menuItem";
    public static final String KEY_SCREEN_TYPE = "screenType";
	public static final String BROADCAST_CHANGE_SCREEN = "changeScreen";
    public static final String BROADCAST_UPDATE_MENU_BADGES = "updateMenuBadges";
	private static final String PERSON_SEARCH_ADDRESSES = "ADDRESSES";
	private static final String PERSON_SEARCH_CASES = "CASES";

    /**
     * Read directly only by navigateToScreen, so injection must have run before that call; the
     * other methods read preferences through getSharedPreferences().
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

	/**
	 * Entries keep the order of the stored menus, followed by settings (when the hook allows it)
	 * and then logout, which is always last. A menu type other than Standard, Dynamic or
	 * DynamicTable adds nothing.
	 */
	public List<NavigationItem> getDefaultMenuItems(final Context context) {
		final List<NavigationItem> menuItems = new ArrayList<>();
        List<JSONMenu> menus = getSharedPreferences().getAppMenus();

        for(JSONMenu menu : menus) {
            switch (menu.getMenuItemType()) {
                case "Standard":
                    // Within Standard menus, only the messages ID is handled here. Any other ID is
                    // passed to getNavigationItem, and the base hook returns null, so such entries
                    // are dropped unless a subclass builds them.
                    switch (menu.getMenuItemID()) {
                        case SCREEN_TYPE_MESSAGES:
                            menuItems.add(new NavigationItem(menu.getTitle(),
                                                             R.drawable.menu_messages,
                                                             SCREEN_TYPE_MESSAGES,
                                                             new BadgeableItem() {
														    	@Override
														        public boolean includeInBadge() {
														            return true;
														        }
                                                                @Override
														        public int getBadgeValue() {
														            return getSharedPreferences().getNewMessageNotificationCount();
														        }
                                                             },
                                                             menu));
                            break;
                        default:
                            NavigationItem navNavItem = getNavigationItem(menu);
                            if (navNavItem != null) {
                                menuItems.add(navNavItem);
                            }
                            break;
                    }

                    break;
                case "Dynamic":
                    // The icon is looked up by the screen ID lowercased with Locale.ROOT, so the
                    // lookup does not depend on the device language. If no drawable has that name,
                    // the generic dynamic icon is used; for example, screen ID "Visits" looks for
                    // a drawable named "visits".
                    int modMenuResource = DrawableUtil.getDrawableResourceID(context, menu.getScreenID().toLowerCase(Locale.ROOT), R.drawable.menu_dynamic);
                    menuItems.add(new NavigationItem(menu.getTitle(), modMenuResource, BaseMenuUtil.SCREEN_TYPE_DYNAMIC_LIST, null, menu));
                    break;
                case "DynamicTable":
                    modMenuResource = DrawableUtil.getDrawableResourceID(context, menu.getScreenID().toLowerCase(Locale.ROOT), R.drawable.menu_dynamic);
                    menuItems.add(new NavigationItem(menu.getTitle(), modMenuResource, BaseMenuUtil.SCREEN_TYPE_DYNAMIC_TABLE, null, menu));
                    break;
            }
        }

		if (hasSettings(context)) {
			// Settings and logout get locally built JSONMenu objects that only have a fixed menu
			// item ID. They carry no title, empty message or offline message from the server list.
			JSONMenu model = new JSONMenu();
            model.setMenuItemID("settingsMenuItemID");
			menuItems.add(new NavigationItem(context.getString(R.string.menu_item_settings), R.drawable.menu_settings, SCREEN_TYPE_SETTINGS, null, model));
		}

        JSONMenu model = new JSONMenu();
        model.setMenuItemID("logoutMenuItemID");
        menuItems.add(new NavigationItem(context.getString(R.string.menu_item_logout_text), R.drawable.ic_logout, SCREEN_TYPE_LOGOUT, null, model));
		return menuItems;
	}

	/**
	 * menuType picks the fragment; selectedItem must be non-null whenever a fragment is created,
	 * because updateArguments reads its messages. The dynamic table also needs its screen ID. A
	 * screen type not listed gives null, and no arguments are set.
	 */
	public Fragment getListFragment(JSONMenu selectedItem, String menuType, Bundle bundle) {
		Fragment fragment = null;
		switch (menuType) {
			case BaseMenuUtil.SCREEN_TYPE_MESSAGES:
				fragment = new MessagesFragment();
				break;
            case BaseMenuUtil.SCREEN_TYPE_DYNAMIC_LIST:
                fragment = UserDynamicListFragment.Companion.newInstance(selectedItem);
                break;
            case BaseMenuUtil.SCREEN_TYPE_DYNAMIC_TABLE:
                fragment = UserDynamicTableFragment.Companion.newInstance(selectedItem.getScreenID(),
                                                                          new User(getSharedPreferences().getCurrentAuthName()),
                                                                          true);
                break;
			case BaseMenuUtil.SCREEN_TYPE_SETTINGS:
				fragment = new PreferencesFragment();
				break;
            default:
                break;
		}

        // Runs after newInstance so the messages are added to the arguments the factory already
        // set instead of replacing them.
        updateArguments(selectedItem, fragment);
		return fragment;
	}

    protected void updateArguments(JSONMenu selectedMenu, Fragment fragment) {

        if (fragment == null) {
            return;
        }
        // Existing arguments are reused so keys written by a factory method survive; a new Bundle
        // is made only when the fragment had none.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("emptyMessage", selectedMenu.getEmptyStateMessage());
        args.putString("offlineMessage", selectedMenu.getOfflineStateMessage());

        fragment.setArguments(args);
    }

	/**
	 * Only person search and case search have a placeholder shown before a row is picked; every
	 * other type returns null.
	 */
	public Fragment getDefaultDetailFragment(String screenType) {
        switch (screenType) {
			case SCREEN_TYPE_PERSON_SEARCH:
				return GenericDetailFragment.newInstance(R.string.person_search_results_details_select);
			case BaseMenuUtil.SCREEN_TYPE_CASE_SEARCH:
				return GenericDetailFragment.newInstance(R.string.cases_search_select);
			default:
				return null;
		}
	}

	/**
	 * Only cases, intakes and investigations return true; person search, clients, messages and
	 * every unknown type return false.
	 */
	public boolean hasDetailView(String screenType) {
		switch (screenType) {
			case BaseMenuUtil.SCREEN_TYPE_PERSON_SEARCH:
				return false;
			case BaseMenuUtil.SCREEN_TYPE_CLIENTS:
			case BaseMenuUtil.SCREEN_TYPE_MESSAGES:
				return false;
			case BaseMenuUtil.SCREEN_TYPE_CASES:
			case SCREEN_TYPE_INTAKES:
			case SCREEN_TYPE_INVESTIGATIONS:
			    return true;
			default:
				return false;
		}
	}

	/**
	 * Matches hasDetailView: the same three screen types get the two-list layout, and everything
	 * else, including unknown types, gets a single pane.
	 */
	public LayoutPanes getLayoutPanes(String screenType) {
		switch (screenType) {
			case BaseMenuUtil.SCREEN_TYPE_CASES:
			case SCREEN_TYPE_INTAKES:
			case SCREEN_TYPE_INVESTIGATIONS:
				return LayoutPanes.DOUBLE_LIST;
			case BaseMenuUtil.SCREEN_TYPE_CASE_SEARCH:
			case BaseMenuUtil.SCREEN_TYPE_CLIENTS:
			default:
				return LayoutPanes.SINGLE;
		}
	}

	/**
	 * Looks up the entry whose ID equals screenType exactly (case-sensitive) and sends it with the
	 * screen type. If none matches, an empty JSONMenu is sent, so receivers always get a non-null
	 * menu extra.
	 */
	@Override
	public void navigateToScreen(Activity activity, String screenType) {
        List<JSONMenu> menus = sharedPreferences.getAppMenus();
        JSONMenu menuItem = new JSONMenu();
        for (JSONMenu menu : menus) {
            if (menu.getMenuItemID().equals(screenType)) {
                menuItem = menu;
                break;
            }
        }

        Intent intent = new Intent(BROADCAST_CHANGE_SCREEN);
        intent.putExtra(KEY_SCREEN_TYPE, screenType);
        intent.putExtra(KEY_MENU_ITEM, menuItem);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

    /**
     * Settings uses a string resource because its menu entry is built locally and is not in the
     * stored list. Other types match the stored menu ID ignoring case, so "messages" finds
     * "MESSAGES"; no match gives an empty title, not null.
     */
    @Override public CharSequence getScreenTitle(final Context context, final String screenType) {
        if (screenType.equals(BaseMenuUtil.SCREEN_TYPE_SETTINGS)) {
            return context.getString(R.string.menu_item_settings);
        }

        for(JSONMenu menuItem : getSharedPreferences().getAppMenus()) {
            if (menuItem.getMenuItemID().equalsIgnoreCase(screenType)) {
                return menuItem.getTitle();
            }
        }

        return "";
    }

	/**
	 * Chooses the person tab by the menu item's ID, passing the menu item on to the cases and
	 * addresses tabs; any other ID returns null.
	 */
	public BaseDetailTabFragment getPersonSearchTab(JSONMenu menuItem, Person person) {
        switch (menuItem.getMenuItemID()) {
			case PERSON_SEARCH_DETAILS:
				return PersonDetailsFragment.newInstance(person);
			case PERSON_SEARCH_CASES:
				return PersonCasesTabFragment.newInstance(person, menuItem);
			case PERSON_SEARCH_ADDRESSES:
				return AddressesTabFragment.newInstance(person, menuItem);
			default:
				return null;
		}
	}

	/**
	 * Base behaviour allows every case ID; subclasses can override it to restrict navigation.
	 */
	@Override
	public boolean canNavigateToCase(String caseID) {
		return true;
	}

    /**
     * Hook for Standard menu IDs other than messages; returning null leaves the entry out of the
     * menu.
     */
    protected NavigationItem getNavigationItem(JSONMenu menu) {
        return null;
    }

    /**
     * Returning false leaves the settings entry out of the menu; logout is added either way.
     */
    protected boolean hasSettings(Context context) {
        return true;
    }

    /**
     * Source of preferences for menu building, fragment creation and titles.
     */
    protected abstract LanbedexSharedPreferences getSharedPreferences();
}
