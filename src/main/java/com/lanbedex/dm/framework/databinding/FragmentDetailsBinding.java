/*
 * Gives typed access to the details screen under its RelativeLayout root: an anchor view, app bar,
 * coordinator, floating action button, speed-dial, header container, view pager, progress bar, tab
 * layout and toolbar. Both inflate overloads create the root and pass it to bind, which may also
 * wrap a view inflated elsewhere. bind resolves the ten children one by one in a fixed order. It
 * stops at the first missing one and throws a NullPointerException with that view's resource name.
 * All fields are final and set once in the constructor, so the references never change after bind.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View; any widget-specific use needs a cast by the caller.
   */
  @NonNull
  public final View anchorDropdown;

  @NonNull
  public final AppBarLayout fragmentDetailsAppbar;

  @NonNull
  public final CoordinatorLayout fragmentDetailsCoordinator;

  @NonNull
  public final FloatingActionButton fragmentDetailsFab;

  /**
   * FabSpeedDial comes from this program's views package; it is held next to fragmentDetailsFab,
   * and the binding does not link the two.
   */
  @NonNull
  public final FabSpeedDial fragmentDetailsFabSpeeddial;

  @NonNull
  public final FrameLayout fragmentDetailsHeader;

  /**
   * This is the androidx ViewPager; the binding attaches no adapter or tabs to it.
   */
  @NonNull
  public final ViewPager fragmentDetailsPager;

  @NonNull
  public final ProgressBar fragmentDetailsProgress;

  @NonNull
  public final TabLayout fragmentDetailsTabs;

  @NonNull
  public final MaterialToolbar fragmentDetailsToolbar;

  /**
   * Private, with the ten child parameters in the same order as the lookups in bind; instances
   * come only from bind.
   */
  private FragmentDetailsBinding(@NonNull RelativeLayout rootView, @NonNull View anchorDropdown,
      @NonNull AppBarLayout fragmentDetailsAppbar,
      @NonNull CoordinatorLayout fragmentDetailsCoordinator,
      @NonNull FloatingActionButton fragmentDetailsFab,
      @NonNull FabSpeedDial fragmentDetailsFabSpeeddial,
      @NonNull FrameLayout fragmentDetailsHeader, @NonNull ViewPager fragmentDetailsPager,
      @NonNull ProgressBar fragmentDetailsProgress, @NonNull TabLayout fragmentDetailsTabs,
      @NonNull MaterialToolbar fragmentDetailsToolbar) {
    this.rootView = rootView;
    this.anchorDropdown = anchorDropdown;
    this.fragmentDetailsAppbar = fragmentDetailsAppbar;
    this.fragmentDetailsCoordinator = fragmentDetailsCoordinator;
    this.fragmentDetailsFab = fragmentDetailsFab;
    this.fragmentDetailsFabSpeeddial = fragmentDetailsFabSpeeddial;
    this.fragmentDetailsHeader = fragmentDetailsHeader;
    this.fragmentDetailsPager = fragmentDetailsPager;
    this.fragmentDetailsProgress = fragmentDetailsProgress;
    this.fragmentDetailsTabs = fragmentDetailsTabs;
    this.fragmentDetailsToolbar = fragmentDetailsToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root without a parent, so the root's layout parameters from the layout file are
    // not turned into a parent's LayoutParams and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attachToParent decides whether addView runs, and that
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With ten lookups, the one reported is the first missing in this order: anchor_dropdown,
    // appbar, coordinator, fab, speeddial, header, pager, progress, tabs, toolbar; id is
    // reassigned before each lookup so the message names it.
    missingId: {
      id = R.id.anchor_dropdown;
      View anchorDropdown = ViewBindings.findChildViewById(rootView, id);
      if (anchorDropdown == null) {
        break missingId;
      }

      id = R.id.fragment_details_appbar;
      AppBarLayout fragmentDetailsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsAppbar == null) {
        break missingId;
      }

      id = R.id.fragment_details_coordinator;
      CoordinatorLayout fragmentDetailsCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsCoordinator == null) {
        break missingId;
      }

      id = R.id.fragment_details_fab;
      FloatingActionButton fragmentDetailsFab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsFab == null) {
        break missingId;
      }

      // Checked after fragment_details_fab, so a layout missing both reports only the fab, e.g.
      // '<package>:id/fragment_details_fab'.
      id = R.id.fragment_details_fab_speeddial;
      FabSpeedDial fragmentDetailsFabSpeeddial = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsFabSpeeddial == null) {
        break missingId;
      }

      id = R.id.fragment_details_header;
      FrameLayout fragmentDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsHeader == null) {
        break missingId;
      }

      id = R.id.fragment_details_pager;
      ViewPager fragmentDetailsPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsPager == null) {
        break missingId;
      }

      id = R.id.fragment_details_progress;
      ProgressBar fragmentDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsProgress == null) {
        break missingId;
      }

      id = R.id.fragment_details_tabs;
      TabLayout fragmentDetailsTabs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsTabs == null) {
        break missingId;
      }

      id = R.id.fragment_details_toolbar;
      MaterialToolbar fragmentDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsToolbar == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentDetailsBinding((RelativeLayout) rootView, anchorDropdown,
          fragmentDetailsAppbar, fragmentDetailsCoordinator, fragmentDetailsFab,
          fragmentDetailsFabSpeeddial, fragmentDetailsHeader, fragmentDetailsPager,
          fragmentDetailsProgress, fragmentDetailsTabs, fragmentDetailsToolbar);
    }
    // getResourceName gives the full 'package:type/entry' form, so a missing toolbar reads
    // 'Missing required view with ID: <package>:id/fragment_details_toolbar'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
