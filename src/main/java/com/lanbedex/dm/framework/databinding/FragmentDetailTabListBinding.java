/*
 * Gives typed access to a RelativeLayout root holding a progress bar, a header FrameLayout, a
 * CaptionView and a DMRecyclerView. Either inflate overload creates the root and hands it to bind,
 * which can also wrap an existing view. Children are resolved in a fixed order. The first missing
 * one stops binding with a NullPointerException that names its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.DMRecyclerView;

public final class FragmentDetailTabListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar fragmentDetailProgress;

  @NonNull
  public final FrameLayout fragmentDetailTabHeader;

  @NonNull
  public final CaptionView fragmentDetailTabListEmpty;

  @NonNull
  public final DMRecyclerView fragmentDetailTabListRecyclerview;

  /**
   * Private; instances come only from bind once all four children are found.
   */
  private FragmentDetailTabListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar fragmentDetailProgress, @NonNull FrameLayout fragmentDetailTabHeader,
      @NonNull CaptionView fragmentDetailTabListEmpty,
      @NonNull DMRecyclerView fragmentDetailTabListRecyclerview) {
    this.rootView = rootView;
    this.fragmentDetailProgress = fragmentDetailProgress;
    this.fragmentDetailTabHeader = fragmentDetailTabHeader;
    this.fragmentDetailTabListEmpty = fragmentDetailTabListEmpty;
    this.fragmentDetailTabListRecyclerview = fragmentDetailTabListRecyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent the root gets no layout parameters from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and honoured through addView instead, so a
    // true value with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_detail_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailTabListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so the break sends the right one to the message;
    // e.g. a missing recycler view reports 'Missing required view with ID:
    // <package>:id/fragment_detail_tab_list_recyclerview' after the three earlier lookups
    // succeeded.
    missingId: {
      id = R.id.fragment_detail_progress;
      ProgressBar fragmentDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailProgress == null) {
        break missingId;
      }

      id = R.id.fragment_detail_tab_header;
      FrameLayout fragmentDetailTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailTabHeader == null) {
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

      // The root cast happens last, so a root that is not a RelativeLayout yields
      // ClassCastException instead of the missing-ID message.
      return new FragmentDetailTabListBinding((RelativeLayout) rootView, fragmentDetailProgress,
          fragmentDetailTabHeader, fragmentDetailTabListEmpty, fragmentDetailTabListRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
