/*
 * Holds typed references to the views of the citizen-list layout, whose root is a FrameLayout: an
 * error-state frame, a floating action button, an expandable list, a progress indicator and a
 * swipe-refresh layout. Both inflate methods end in bind, which finds each required child once and
 * builds the holder with its final fields, or throws naming the first child it could not find.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.expandablelistview.ExpandableListView;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentCitizenListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentErrorState;

  @NonNull
  public final FloatingActionButton fragmentFab;

  @NonNull
  public final ExpandableListView fragmentList;

  /**
   * Same object as rootView; bind takes it by casting the root, not by a child search.
   */
  @NonNull
  public final FrameLayout fragmentListContainer;

  @NonNull
  public final CircularProgressIndicator fragmentProgress;

  @NonNull
  public final EmptyViewSwipeRefreshLayout swipeRefreshLayout;

  private FragmentCitizenListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentErrorState, @NonNull FloatingActionButton fragmentFab,
      @NonNull ExpandableListView fragmentList, @NonNull FrameLayout fragmentListContainer,
      @NonNull CircularProgressIndicator fragmentProgress,
      @NonNull EmptyViewSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fragmentErrorState = fragmentErrorState;
    this.fragmentFab = fragmentFab;
    this.fragmentList = fragmentList;
    this.fragmentListContainer = fragmentListContainer;
    this.fragmentProgress = fragmentProgress;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCitizenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCitizenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with attach set to true would return the
    // parent rather than the layout root; the parent still supplies the root's layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_citizen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCitizenListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first child not
    // found and skips the remaining lookups.
    missingId: {
      id = R.id.fragment_error_state;
      FrameLayout fragmentErrorState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentErrorState == null) {
        break missingId;
      }

      id = R.id.fragment_fab;
      FloatingActionButton fragmentFab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFab == null) {
        break missingId;
      }

      id = R.id.fragment_list;
      ExpandableListView fragmentList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentList == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself is cast here; a
      // root that is not a FrameLayout throws ClassCastException.
      FrameLayout fragmentListContainer = (FrameLayout) rootView;

      id = R.id.fragment_progress;
      CircularProgressIndicator fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      EmptyViewSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentCitizenListBinding((FrameLayout) rootView, fragmentErrorState, fragmentFab,
          fragmentList, fragmentListContainer, fragmentProgress, swipeRefreshLayout);
    }
    // getResourceName gives the full package:type/entry name, so a missing fab yields a message
    // ending in id/fragment_fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
