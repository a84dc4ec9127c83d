package com.lanbedex.dm.framework.interfaces;

/**
 * The list pane of a master/detail screen.
 */
public interface ListPanel {
    /**
     * Selects the item at the position; -1 clears the selection.
     */
    void selectItem(int position);

    void updateList();

    /**
     * Releases what the list holds, e.g. when the screen closes.
     */
    void cleanUp();

    /**
     * Reloads the list from the local database.
     */
    void refreshFromDB(boolean isLoggedIn);
}
