/*
 * Produces the views of the master-detail screen layout, whose DrawerLayout root holds the app bar
 * include, the list and detail containers, the tabs and the navigation view. Both inflate
 * overloads lead to bind. bind checks each required view by id in turn and leaves the connection
 * status view as the one lookup allowed to come back null. A binding exists only when every
 * required view was found.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.network.ConnectionStatusView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_master_detail. The root also serves as drawerLayout, so both fields hold the
 * same DrawerLayout. The connection status view is optional: a layout without it leaves the field
 * null.
 */
public final class FragmentMasterDetailBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarBinding appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The only field allowed to be null. Callers must check it before use, since this layout may
   * leave out the status view.
   */
  @Nullable
  public final ConnectionStatusView mainInformational;

  @NonNull
  public final FrameLayout masterDetailDetailContainer;

  @NonNull
  public final FrameLayout masterDetailListContainer;

  @NonNull
  public final TabLayout masterDetailTabs;

  @NonNull
  public final NavigationView navView;

  /**
   * Private, so instances come only from bind. rootView and drawerLayout receive the same object.
   */
  private FragmentMasterDetailBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarBinding appbar, @NonNull DrawerLayout drawerLayout,
      @Nullable ConnectionStatusView mainInformational,
      @NonNull FrameLayout masterDetailDetailContainer,
      @NonNull FrameLayout masterDetailListContainer, @NonNull TabLayout masterDetailTabs,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.drawerLayout = drawerLayout;
    this.mainInformational = mainInformational;
    this.masterDetailDetailContainer = masterDetailDetailContainer;
    this.masterDetailListContainer = masterDetailListContainer;
    this.masterDetailTabs = masterDetailTabs;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_master_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first missing required view leaves this block with id still set to that view's id. That
    // id is then named in the exception after the block.
    missingId: {
      id = R.id.appbar;
      // The include's id replaces the app bar's own id, so it is found under appbar and kept as
      // its own AppBarBinding.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppBarBinding binding_appbar = AppBarBinding.bind(appbar);

      // The drawer layout is the root itself and is taken by cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Unlike the other lookups, a null result here does not break out. id is reassigned by the
      // next lookup anyway, so a later failure still reports the right view.
      id = R.id.main_informational;
      ConnectionStatusView mainInformational = ViewBindings.findChildViewById(rootView, id);

      id = R.id.master_detail_detail_container;
      FrameLayout masterDetailDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (masterDetailDetailContainer == null) {
        break missingId;
      }

      id = R.id.master_detail_list_container;
      FrameLayout masterDetailListContainer = ViewBindings.findChildViewById(rootView, id);
      if (masterDetailListContainer == null) {
        break missingId;
      }

      id = R.id.master_detail_tabs;
      TabLayout masterDetailTabs = ViewBindings.findChildViewById(rootView, id);
      if (masterDetailTabs == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as drawerLayout, both cast to
      // DrawerLayout. A root of another type throws ClassCastException.
      return new FragmentMasterDetailBinding((DrawerLayout) rootView, binding_appbar, drawerLayout,
          mainInformational, masterDetailDetailContainer, masterDetailListContainer,
          masterDetailTabs, navView);
    }
    // getResourceName turns the failed id into its full resource name for the message, for example
    // the nav_view entry when the navigation view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
