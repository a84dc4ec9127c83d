package com.lanbedex.dm.framework.views.fabdial;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

/**
 * A floating action button that opens a menu of mini buttons above it, one for each visible item
 * of a menu resource (a "speed dial").
 */
public class FabSpeedDial extends LinearLayout {

    /**
     * Told when the menu is about to open, when one of its items is tapped and when it closes.
     */
    public interface MenuListener {
        /**
         * @return false to keep the menu closed
         */
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        /**
         * @return true if the selection was handled
         */
        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    /**
     * Told when the speed dial has been shown or hidden.
     */
    public abstract static class OnVisibilityChangedListener {
        public void onShown(FabSpeedDial fabSpeedDial) {
        }

        public void onHidden(FabSpeedDial fabSpeedDial) {
        }
    }

    private final LinearLayout menuItemsLayout;
    private final FloatingActionButton mainButton;
    private MenuListener menuListener;
    private int menuID;
    private boolean menuOpen;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabSpeedDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        menuItemsLayout = new LinearLayout(context);
        menuItemsLayout.setOrientation(VERTICAL);
        menuItemsLayout.setGravity(Gravity.END);
        menuItemsLayout.setVisibility(GONE);
        addView(menuItemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainButton = new FloatingActionButton(context);
        mainButton.setOnClickListener(v -> {
            if (menuOpen) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        addView(mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuID(int menuID) {
        this.menuID = menuID;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setImageDrawable(Drawable drawable) {
        mainButton.setImageDrawable(drawable);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        mainButton.setContentDescription(contentDescription);
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Inflates the menu, lets the listener prepare it, and shows a mini button for each visible
     * item.
     */
    public void openMenu() {
        if (menuOpen || menuID == 0) {
            return;
        }
        NavigationMenu navigationMenu = new NavigationMenu(getContext());
        new SupportMenuInflater(getContext()).inflate(menuID, navigationMenu);
        if (menuListener != null && !menuListener.onPrepareMenu(navigationMenu)) {
            return;
        }
        menuItemsLayout.removeAllViews();
        for (int i = 0; i < navigationMenu.size(); i++) {
            MenuItem menuItem = navigationMenu.getItem(i);
            if (menuItem.isVisible()) {
                menuItemsLayout.addView(createMenuItemView(menuItem));
            }
        }
        menuItemsLayout.setVisibility(VISIBLE);
        mainButton.setRotation(45f);
        menuOpen = true;
    }

    public void closeMenu() {
        closeMenu(true);
    }

    /**
     * Closes the menu.
     *
     * @param notifyListener false when the menu is closed for the screen going away (its open state
     *                       is kept to be restored), so the listener is not told it was closed
     */
    public void closeMenu(boolean notifyListener) {
        if (!menuOpen) {
            return;
        }
        menuItemsLayout.setVisibility(GONE);
        menuItemsLayout.removeAllViews();
        mainButton.setRotation(0f);
        menuOpen = false;
        if (notifyListener && menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    private View createMenuItemView(MenuItem menuItem) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView label = new TextView(getContext());
        label.setText(menuItem.getTitle());
        row.addView(label);
        FloatingActionButton button = new FloatingActionButton(getContext());
        button.setSize(FloatingActionButton.SIZE_MINI);
        button.setImageDrawable(menuItem.getIcon());
        button.setContentDescription(menuItem.getTitle());
        if (mainButton.getBackgroundTintList() != null) {
            button.setBackgroundTintList(ColorStateList.valueOf(mainButton.getBackgroundTintList().getDefaultColor()));
        }
        View.OnClickListener onClick = v -> {
            if (menuListener != null) {
                menuListener.onMenuItemSelected(menuItem);
            }
            closeMenu();
        };
        button.setOnClickListener(onClick);
        label.setOnClickListener(onClick);
        row.addView(button);
        return row;
    }

    public void show() {
        setVisibility(VISIBLE);
        mainButton.show();
    }

    public void hide() {
        closeMenu();
        mainButton.hide();
        setVisibility(GONE);
    }
}
