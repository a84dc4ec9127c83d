package com.lanbedex.dm.framework.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.internal.NavigationMenu;

/**
 * A page (tab) of a tabbed details screen. The screen asks the selected page for its floating
 * action button, its speed dial and its toolbar menu; a page offers none of them unless it
 * overrides these methods.
 */
public abstract class BaseDetailTabFragment extends Fragment {

    /**
     * The argument under which a tab keeps the ID of the menu item it was opened from; the tabs read
     * it back for analytics and the empty-state image and pass it on to their detail screens.
     */
    private static final String KEY_MENU_ITEM_ID = "menuItemID";
    private static final String KEY_EMPTY_STATE_MESSAGE = "emptyStateMessage";
    private static final String KEY_OFFLINE_STATE_MESSAGE = "offlineStateMessage";

    /**
     * Puts the values of the menu item a tab is opened from into the tab's arguments: its ID and
     * its texts for an empty list and for a list that can't be loaded offline.
     */
    public static void addMenuArguments(JSONMenu menu, Bundle args) {
        if (menu != null) {
            args.putString(KEY_MENU_ITEM_ID, menu.getMenuItemID());
            args.putString(KEY_EMPTY_STATE_MESSAGE, menu.getEmptyStateMessage());
            args.putString(KEY_OFFLINE_STATE_MESSAGE, menu.getOfflineStateMessage());
        }
    }

    /**
     * @return the menu item's text for an empty list, or null if it has none
     */
    protected String getEmptyStateMessage() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(KEY_EMPTY_STATE_MESSAGE);
    }

    /**
     * @return the menu item's text for when the list can't be loaded offline, or null if it has none
     */
    protected String getOfflineStateMessage() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(KEY_OFFLINE_STATE_MESSAGE);
    }

    /**
     * @return the icon of the floating action button, or 0 for no button
     */
    protected int getFABIcon() {
        return 0;
    }

    protected View.OnClickListener getFABClickListener() {
        return null;
    }

    protected String getFABContentDescription() {
        return null;
    }

    /**
     * @return the menu of the speed dial, or 0 for no speed dial
     */
    protected int getFABSpeeddialMenu() {
        return 0;
    }

    protected Drawable getFABSpeedDialDrawable() {
        return null;
    }

    protected FabSpeedDial.MenuListener getFABSpeedDialListener() {
        return new FabSpeedDial.MenuListener() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return getFABSpeeddialMenu() != 0;
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return false;
            }

            @Override
            public void onMenuClosed() {
            }
        };
    }

    /**
     * @return the menu this page adds to the toolbar, or 0 for none
     */
    protected int getFragmentMenu() {
        return 0;
    }

    /**
     * Called after this page's menu has been inflated into the toolbar.
     */
    protected void onToolbarInflated(Menu menu) {
    }

    /**
     * @return true if this page handled the click on a toolbar item
     */
    protected boolean onToolbarMenuClick(MenuItem menuItem) {
        return false;
    }

    /**
     * Called when this page becomes the selected tab.
     */
    public void onTabSelected() {
    }

    /**
     * Called when another tab is selected instead of this page.
     */
    public void onTabUnselected() {
    }
}
