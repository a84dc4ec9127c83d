/*
 * Binds the app_bar layout, whose AppBarLayout root contains a dropdown anchor view, a TabLayout
 * and a DMToolbar. The inflate overloads inflate the layout and call bind, which checks the three
 * children in order, throws as soon as one is absent, and otherwise returns the binding. The root
 * is exposed both through getRoot and through the appBar field.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.DMToolbar;
import com.lanbedex.dm.framework.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding implementation for layout/app_bar.xml
 */
@SuppressWarnings("unused")
public final class AppBarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;
    /**
     * Declared as plain View, so a view of any class can carry the anchor_dropdown id without a
     * cast failure.
     */
    @NonNull
    public final View anchorDropdown;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final TabLayout appBarTabs;

    @NonNull
    public final DMToolbar toolbar;

    private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull View anchorDropdown,
            @NonNull AppBarLayout appBar, @NonNull TabLayout appBarTabs,
            @NonNull DMToolbar toolbar) {
        this.rootView = rootView;
        this.anchorDropdown = anchorDropdown;
        this.appBar = appBar;
        this.appBarTabs = appBarTabs;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Forces attachToRoot to false so the root itself comes back, then attaches it only on
     * request; parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Here each lookup throws on its own and names the id literal it used. The order
     * anchor_dropdown, app_bar_tabs, toolbar decides which name appears when several views are
     * missing.
     */
    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        View anchorDropdown = ViewBindings.findChildViewById(rootView, R.id.anchor_dropdown);
        if (anchorDropdown == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.anchor_dropdown)));
        }

        // The root itself serves as appBar. This cast throws ClassCastException for a root that is
        // not an AppBarLayout, but only after anchor_dropdown was found.
        AppBarLayout appBar = (AppBarLayout) rootView;

        TabLayout appBarTabs = ViewBindings.findChildViewById(rootView, R.id.app_bar_tabs);
        if (appBarTabs == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.app_bar_tabs)));
        }

        DMToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.toolbar)));
        }

        return new AppBarBinding((AppBarLayout) rootView, anchorDropdown, appBar, appBarTabs,
                toolbar);
    }
}
