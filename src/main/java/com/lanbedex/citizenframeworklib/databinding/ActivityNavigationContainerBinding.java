/*
 * Gives typed access to the navigation container layout: its root frame, an informational view, a
 * content frame, a drawer, a navigation menu and a coordinator. bind treats the root itself as the
 * container and looks up the other five beneath it. It builds an instance only when all five are
 * found and otherwise throws a NullPointerException naming the first missing id. Both inflate
 * overloads load R.layout.activity_navigation_container and finish through bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.informational.InformationalView;
import com.google.android.material.navigation.NavigationView;

public final class ActivityNavigationContainerBinding implements ViewBinding {
  /**
   * The same object as activityNavigationContainer. The layout's root fills that role, so it
   * appears under both fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityNavigationContainer;

  @NonNull
  public final InformationalView activityNavigationInformational;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationMenuList;

  @NonNull
  public final CoordinatorLayout snackbarPosition;

  /**
   * Private, so only bind, after all its checks, can create an instance.
   */
  private ActivityNavigationContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityNavigationContainer,
      @NonNull InformationalView activityNavigationInformational,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationMenuList, @NonNull CoordinatorLayout snackbarPosition) {
    this.rootView = rootView;
    this.activityNavigationContainer = activityNavigationContainer;
    this.activityNavigationInformational = activityNavigationInformational;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.navigationMenuList = navigationMenuList;
    this.snackbarPosition = snackbarPosition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. With attachToRoot false, inflate
    // returns the new root itself.
    View root = inflater.inflate(R.layout.activity_navigation_container, parent, false);
    // A true attachToParent assumes a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    FrameLayout activityNavigationContainer = (FrameLayout) rootView;

    int id;
    // Each lookup sets id before searching, so a break carries the failing id out of this block.
    missingId: {
      id = R.id.activity_navigation_informational;
      InformationalView activityNavigationInformational = ViewBindings.findChildViewById(rootView, id);
      if (activityNavigationInformational == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView and returns null when no view there has
      // this id.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.navigation_menu_list;
      NavigationView navigationMenuList = ViewBindings.findChildViewById(rootView, id);
      if (navigationMenuList == null) {
        break missingId;
      }

      // Last lookup. A break here reports snackbarPosition only when the four earlier views were
      // all found.
      id = R.id.snackbarPosition;
      CoordinatorLayout snackbarPosition = ViewBindings.findChildViewById(rootView, id);
      if (snackbarPosition == null) {
        break missingId;
      }

      // Constructs only after all five lookups returned non-null, which is what lets every public
      // field be marked @NonNull.
      return new ActivityNavigationContainerBinding((FrameLayout) rootView,
          activityNavigationContainer, activityNavigationInformational, contentFrame, drawerLayout,
          navigationMenuList, snackbarPosition);
    }
    // getResourceName gives the package:type/entry form, such as
    // "com.lanbedex.citizenframeworklib:id/drawer_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: the caller gets either a full instance or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
