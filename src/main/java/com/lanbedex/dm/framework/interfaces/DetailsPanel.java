package com.lanbedex.dm.framework.interfaces;

/**
 * The details pane of a master/detail screen.
 */
public interface DetailsPanel {
    void updatePanel();
}
