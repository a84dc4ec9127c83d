package com.lanbedex.dm.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the app's screens from links in messages and card actions.
 */
public interface ScreenNavigator {

    /**
     * @return the title of the screen, or null if the app has no such screen
     */
    CharSequence getScreenTitle(Context context, String screenID);

    void navigateToScreen(Activity activity, String screenID);

    boolean canNavigateToCase(String caseJobId);

    void navigateToCase(FragmentActivity activity, String caseJobId, ProgressBar progressBar);
}
