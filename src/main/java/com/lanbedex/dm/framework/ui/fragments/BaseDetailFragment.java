package com.lanbedex.dm.framework.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A details screen shown in the details pane of a master/detail screen, with its own toolbar menu.
 */
public abstract class BaseDetailFragment extends Fragment {

    /**
     * (Re)loads the toolbar menu for what the screen currently shows.
     */
    public abstract void loadToolbarMenu();
}
