package com.lanbedex.dm.framework.models;

/**
 * A menu entry that can show a badge with a count.
 */
public interface BadgeableItem {
    /**
     * @return true if the count is added to the badge of the menu itself
     */
    boolean includeInBadge();

    int getBadgeValue();
}
