package com.lanbedex.citizenframeworklib.common;

import android.view.Menu;

/**
 * A tab screen of a details page that has an informational message, toggled from the page's
 * toolbar, and may add its own menu items there.
 */
public interface InformationalScreen {

    /**
     * @return true if the screen has an informational to show, so the toolbar shows its button.
     */
    boolean showInformationalButton();

    /**
     * Adds the screen's own items to the toolbar menu.
     */
    void inflateAdditionalMenus(Menu menu);

    boolean isInformationalDisplayed();

    /**
     * Shows the informational if it is hidden, hides it otherwise.
     */
    void toggleInformational();
}
