package com.lanbedex.dm.framework.utils;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Lets an app add its own icons to the action bar that {@link ActionBarUtil} sets up.
 */
public interface CustomActionBarUtilStrategy {

    /**
     * @param activity the activity whose action bar is set up
     * @param fragment the fragment that owns the menu, or null if the activity owns it
     * @param menu     the menu to add icons to
     */
    void addCustomIcons(FragmentActivity activity, Fragment fragment, Menu menu);
}
