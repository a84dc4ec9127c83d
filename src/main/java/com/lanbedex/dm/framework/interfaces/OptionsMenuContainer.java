package com.lanbedex.dm.framework.interfaces;

/**
 * A screen whose options menu items can be enabled and disabled together.
 */
public interface OptionsMenuContainer {
    void setMenuItemsEnabled(boolean enabled);
}
