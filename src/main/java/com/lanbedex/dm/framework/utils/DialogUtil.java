/*
 * Shows dialogs and overlays for the app. showDialog shows any DialogFragment under the tag
 * "dialog" and logs the error instead of failing if the FragmentManager rejects the transaction;
 * showDataUploadDialog goes through it. The two overlay methods build a person-search or
 * add-person fragment from the given person and configuration ids, and hand it to the shared
 * FragmentNavigator inside a NavigationEvent. The add-person overlay is shown only when
 * DynamicScreenLoader finds an "add_person" screen; otherwise the call does nothing.
 */
package com.lanbedex.dm.framework.utils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.personsearch.AddPersonOverlayFragment;
import com.lanbedex.dm.framework.personsearch.DisplayMode;
import com.lanbedex.dm.framework.personsearch.PersonSearchOverlayFragment;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog;

/**
 * This class provides generic dialog utilities
 */
public class DialogUtil {
    public DialogUtil() {
        // Each instance registers itself with the app component as it is constructed.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    public void showDialog(FragmentManager fm, DialogFragment fragment) {
        try {
            // show commits a fragment transaction, which throws IllegalStateException once the
            // FragmentManager has saved its state. In that case the error is logged and the dialog
            // is not shown.
            fragment.show(fm, "dialog");
        } catch (IllegalStateException err) {
            LogUtil.error(this.getClass().getSimpleName(), err);
        }
    }

    public void showDataUploadDialog(FragmentManager fm) {
        DataUploadDialog dialog = DataUploadDialog.newInstance();
        showDialog(fm, dialog);
    }

    public void showPersonSearchOverlay(PersonRelatable person, String personSearchScreenConfigId,
                                        String personSearchConfigId) {
        FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(PersonSearchOverlayFragment.Companion
                .newInstance(person, personSearchScreenConfigId, personSearchConfigId), null, true));
    }

    public void showAddPersonOverlay(PersonRelatable person, DisplayMode displayMode,
                                     String addPersonScreenConfigId) {
        // A null result means no add_person screen definition was found, and the overlay is
        // skipped without notice.
        if (DynamicScreenLoader.readIfExists("add_person") != null) {
            FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(AddPersonOverlayFragment.Companion.newInstance(person,
                    displayMode, addPersonScreenConfigId), null, true));

        }
    }
}
