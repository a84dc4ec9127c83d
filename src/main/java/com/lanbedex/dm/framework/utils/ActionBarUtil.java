/*
 * Keeps per-screen action bar state: whether the upload button shows, and the dropdown popups
 * opened from the action bar. The upload flag starts from the manual upload setting and changes
 * through displayUploadButton, which rebuilds the menu of the activity currently held. That
 * activity is replaced in onResume and cleared in onDestroy. Open dropdowns are dismissed on pause
 * and destroy. Custom icons go to an injected strategy when one is present.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.view.Menu;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Sets up the action bar of a screen: the app's custom icons, the upload button and the dropdowns
 * opened from the action bar.
 */
public class ActionBarUtil {

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * May be null; setupActionBar checks it before adding custom icons.
     */
    @Inject
    CustomActionBarUtilStrategy customActionBarUtil;
    @Inject
    BaseImageUtil imageUtil;

    /**
     * Replaced on each onResume and null after onDestroy; displayUploadButton checks it before
     * rebuilding the menu.
     */
    private Activity activity;
    private boolean uploadButtonDisplayed;
    private final List<PopupWindow> openDropdowns = new ArrayList<>();

    public ActionBarUtil(BaseActivity activity) {
        this.activity = activity;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Reads an injected field, so it must follow the inject call above.
        uploadButtonDisplayed = sharedPreferences.isManualUpload();
    }

    public void setupActionBar(FragmentActivity activity, Menu menu) {
        setupActionBar(activity, null, menu);
    }

    /**
     * fragment is null when the two-argument overload is used.
     */
    public void setupActionBar(FragmentActivity activity, Fragment fragment, Menu menu) {
        if (customActionBarUtil != null) {
            customActionBarUtil.addCustomIcons(activity, fragment, menu);
        }
    }

    /**
     * Rebuilds the action bar buttons of the activity.
     */
    public void addActionBarButtons(FragmentActivity activity) {
        // invalidateOptionsMenu makes Android build the options menu again, so the buttons are
        // re-created from the current state.
        activity.invalidateOptionsMenu();
    }

    public void displayUploadButton(boolean display) {
        // The flag is set before the menu is rebuilt so the new menu sees it; with no activity
        // held, only the flag changes.
        uploadButtonDisplayed = display;
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public boolean isUploadButtonDisplayed() {
        return uploadButtonDisplayed;
    }

    /**
     * Keeps a dropdown opened from the action bar so that it can be closed with the screen.
     */
    public void addOpenDropdown(PopupWindow dropdown) {
        openDropdowns.add(dropdown);
    }

    public void closeOpenDropdowns() {
        for (PopupWindow dropdown : openDropdowns) {
            // A popup may already be closed elsewhere; only showing ones are dismissed.
            if (dropdown.isShowing()) {
                dropdown.dismiss();
            }
        }
        // Cleared after the loop so the list keeps no popups once they are closed; a popup closed
        // elsewhere stays listed until this runs.
        openDropdowns.clear();
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
        // The activity reference is kept here; only onDestroy drops it.
        closeOpenDropdowns();
    }

    public void onDestroy() {
        closeOpenDropdowns();
        activity = null;
    }
}
