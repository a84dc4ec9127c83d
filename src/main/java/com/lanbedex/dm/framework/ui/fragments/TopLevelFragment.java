package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment opened from the app's main menu. The menu item's empty and offline texts are put in
 * its arguments (see BaseMenuUtil.updateArguments).
 */
public abstract class TopLevelFragment extends Fragment {

    private static final String KEY_EMPTY_MESSAGE = "emptyMessage";
    private static final String KEY_OFFLINE_MESSAGE = "offlineMessage";

    /**
     * @return the menu item's text for an empty list, or null if it has none
     */
    protected String getEmptyStateMessage() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(KEY_EMPTY_MESSAGE);
    }

    /**
     * @return the menu item's text for when the list can't be loaded offline, or null if it has none
     */
    protected String getOfflineStateMessage() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(KEY_OFFLINE_MESSAGE);
    }
}
