/*
 * Holds typed references to the views of the fragment_dm_list layout, so callers reach them
 * through fields instead of repeated lookups. An instance comes either from inflate, which builds
 * the layout and passes its root to bind, or from bind called directly on a root that was inflated
 * elsewhere. bind looks up each required child by id in a fixed order and stops at the first one
 * that is absent. Only when every view is present does it call the private constructor, so a
 * binding is never partly filled.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.lanbedex.dm.framework.views.ScreenBlocker;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDmListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentErrorState;

  @NonNull
  public final FloatingActionButton fragmentFab;

  @NonNull
  public final RecyclerView fragmentList;

  @NonNull
  public final FrameLayout fragmentListContainer;

  @NonNull
  public final ProgressBar fragmentProgress;

  @NonNull
  public final ScreenBlocker fragmentScreenBlocker;

  @NonNull
  public final MaterialButtonToggleGroup segmentedControl;

  @NonNull
  public final EmptyViewSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private so that instances come only from bind, where each argument has either been found by id
   * or is the root itself.
   */
  private FragmentDmListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentErrorState, @NonNull FloatingActionButton fragmentFab,
      @NonNull RecyclerView fragmentList, @NonNull FrameLayout fragmentListContainer,
      @NonNull ProgressBar fragmentProgress, @NonNull ScreenBlocker fragmentScreenBlocker,
      @NonNull MaterialButtonToggleGroup segmentedControl,
      @NonNull EmptyViewSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fragmentErrorState = fragmentErrorState;
    this.fragmentFab = fragmentFab;
    this.fragmentList = fragmentList;
    this.fragmentListContainer = fragmentListContainer;
    this.fragmentProgress = fragmentProgress;
    this.fragmentScreenBlocker = fragmentScreenBlocker;
    this.segmentedControl = segmentedControl;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root gets no layout params from a
    // container and has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching is always left to the addView call below; this means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_dm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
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
      RecyclerView fragmentList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentList == null) {
        break missingId;
      }

      // The container is the root itself, and findChildViewById searches only the root's
      // descendants, so the root is cast rather than looked up. A root that is not a FrameLayout
      // throws ClassCastException here.
      FrameLayout fragmentListContainer = (FrameLayout) rootView;

      id = R.id.fragment_progress;
      ProgressBar fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      id = R.id.fragment_screen_blocker;
      ScreenBlocker fragmentScreenBlocker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScreenBlocker == null) {
        break missingId;
      }

      id = R.id.segmented_control;
      MaterialButtonToggleGroup segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      EmptyViewSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentDmListBinding((FrameLayout) rootView, fragmentErrorState, fragmentFab,
          fragmentList, fragmentListContainer, fragmentProgress, fragmentScreenBlocker,
          segmentedControl, swipeRefreshLayout);
    }
    // This is reached only through a break, so id holds the first missing view. For example, if
    // the list is present but fragment_progress is absent, id is R.id.fragment_progress and the
    // later lookups never run; getResourceName turns that id into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
