/*
 * Holds typed references to the views of a detail-tab list layout rooted in a RelativeLayout: a
 * progress indicator, a header frame, a custom empty frame, an empty-caption view, a recycler
 * view, an informational view and a swipe-refresh layout. Both inflate methods funnel into bind,
 * which searches for all seven children in a fixed order and either builds the holder or throws
 * with the name of the first one missing.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.DMRecyclerView;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.lanbedex.dm.framework.views.informational.InformationalView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentDetailTabListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressIndicator fragmentDetailProgress;

  @NonNull
  public final FrameLayout fragmentDetailTabHeader;

  /**
   * Required alongside fragmentDetailTabListEmpty: bind fails if either the custom empty frame or
   * the caption view is absent, so the layout must define both.
   */
  @NonNull
  public final FrameLayout fragmentDetailTabListCustomEmpty;

  @NonNull
  public final CaptionView fragmentDetailTabListEmpty;

  @NonNull
  public final DMRecyclerView fragmentDetailTabListRecyclerview;

  @NonNull
  public final InformationalView fragmentListInformationalContainer;

  @NonNull
  public final EmptyViewSwipeRefreshLayout fragmentListRefresh;

  /**
   * Private so that instances come only from bind, which ensures every argument was found under
   * the root.
   */
  private FragmentDetailTabListBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressIndicator fragmentDetailProgress,
      @NonNull FrameLayout fragmentDetailTabHeader,
      @NonNull FrameLayout fragmentDetailTabListCustomEmpty,
      @NonNull CaptionView fragmentDetailTabListEmpty,
      @NonNull DMRecyclerView fragmentDetailTabListRecyclerview,
      @NonNull InformationalView fragmentListInformationalContainer,
      @NonNull EmptyViewSwipeRefreshLayout fragmentListRefresh) {
    this.rootView = rootView;
    this.fragmentDetailProgress = fragmentDetailProgress;
    this.fragmentDetailTabHeader = fragmentDetailTabHeader;
    this.fragmentDetailTabListCustomEmpty = fragmentDetailTabListCustomEmpty;
    this.fragmentDetailTabListEmpty = fragmentDetailTabListEmpty;
    this.fragmentDetailTabListRecyclerview = fragmentDetailTabListRecyclerview;
    this.fragmentListInformationalContainer = fragmentListInformationalContainer;
    this.fragmentListRefresh = fragmentListRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent, so the root keeps no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since doing so would return the parent instead of the
    // layout root; the parent only shapes layout params. Passing true for attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_detail_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailTabListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so a break leaves id naming the first absent child and
    // skips all later searches; the constructor runs only when all seven were found.
    missingId: {
      id = R.id.fragment_detail_progress;
      CircularProgressIndicator fragmentDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailProgress == null) {
        break missingId;
      }

      id = R.id.fragment_detail_tab_header;
      FrameLayout fragmentDetailTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailTabHeader == null) {
        break missingId;
      }

      id = R.id.fragment_detail_tab_list_custom_empty;
      FrameLayout fragmentDetailTabListCustomEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailTabListCustomEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_detail_tab_list_empty;
      CaptionView fragmentDetailTabListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailTabListEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_detail_tab_list_recyclerview;
      DMRecyclerView fragmentDetailTabListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailTabListRecyclerview == null) {
        break missingId;
      }

      id = R.id.fragment_list_informational_container;
      InformationalView fragmentListInformationalContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListInformationalContainer == null) {
        break missingId;
      }

      id = R.id.fragment_list_refresh;
      EmptyViewSwipeRefreshLayout fragmentListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListRefresh == null) {
        break missingId;
      }

      // Only here is the root cast, so a root that is not a RelativeLayout throws
      // ClassCastException after all lookups succeed.
      return new FragmentDetailTabListBinding((RelativeLayout) rootView, fragmentDetailProgress,
          fragmentDetailTabHeader, fragmentDetailTabListCustomEmpty, fragmentDetailTabListEmpty,
          fragmentDetailTabListRecyclerview, fragmentListInformationalContainer,
          fragmentListRefresh);
    }
    // getResourceName gives the package:type/entry form, e.g. a missing recycler view yields a
    // message ending in id/fragment_detail_tab_list_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
