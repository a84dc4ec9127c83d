/*
 * Describes one navigation menu entry: its label, icon resource, target screen type, backing menu
 * definition and an optional badge source. Visibility is the only mutable state, and the badge
 * count is read live from the badge source on each call rather than stored.
 */
package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.json.JSONMenu;

public class NavigationItem {
    private final String label;
    private final int imageResourceId;
    private final String screenType;
    private final BadgeableItem badgeableItem;
    /**
     * Entries start visible and stay so until setVisible(false) is called.
     */
    private boolean visible = true;
    private final JSONMenu jsonMenu;

    public NavigationItem(String label, int imageResourceId, String screenType,
                          BadgeableItem badgeableItem, JSONMenu jsonMenu) {
        this.label = label;
        this.imageResourceId = imageResourceId;
        this.screenType = screenType;
        this.badgeableItem = badgeableItem;
        this.jsonMenu = jsonMenu;
    }

    public String getLabel() {
        return label;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getScreenType() {
        return screenType;
    }

    /**
     * Returns 0 when no badge source was supplied; otherwise it asks the source again on every
     * call.
     */
    public int getBadgeCount() {
        if (badgeableItem == null) {
            return 0;
        }

        return badgeableItem.getBadgeValue();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public JSONMenu getJsonMenu() { return jsonMenu; }
}
