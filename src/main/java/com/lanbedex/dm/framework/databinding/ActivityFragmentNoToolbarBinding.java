/*
 * Binds the activity_fragment_no_toolbar layout, whose LinearLayout root holds a fragment content
 * frame, a content frame and a coordinator. inflate builds the tree and defers to bind. bind finds
 * the three children in order and wraps them with the root, or throws naming the first one that is
 * absent.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class ActivityFragmentNoToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityFragmentContent;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Private, so instances come only from bind and each field is set once.
   */
  private ActivityFragmentNoToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityFragmentContent, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.activityFragmentContent = activityFragmentContent;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentNoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false lets a non-null parent supply layout params without adding the
   * view twice. The explicit addView then attaches it when attachToParent is true.
   */
  @NonNull
  public static ActivityFragmentNoToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_no_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentNoToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order is activity_fragment_content, content_frame, coordinator. If content_frame
      // and coordinator are both absent, the reported id is content_frame.
      id = R.id.activity_fragment_content;
      FrameLayout activityFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFragmentContent == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The LinearLayout cast happens after the lookups, so a root of another class passes the id
      // checks and then fails with ClassCastException.
      return new ActivityFragmentNoToolbarBinding((LinearLayout) rootView,
          activityFragmentContent, contentFrame, coordinator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
