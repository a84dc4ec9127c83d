/*
 * Binds the back-end system form layout: a LinearLayout root with a circular progress indicator,
 * two frame containers and a coordinator layout. bind looks the four children up by ID in a fixed
 * order and builds the binding only after all of them are found. The first missing child ends the
 * search and raises a NullPointerException naming its resource. inflate inflates the layout and
 * then calls bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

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

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityBackEndSystemFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator activityBackEndSystemProgress;

  @NonNull
  public final FrameLayout activityFormInstanceContent;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  private ActivityBackEndSystemFormBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator activityBackEndSystemProgress,
      @NonNull FrameLayout activityFormInstanceContent, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.activityBackEndSystemProgress = activityBackEndSystemProgress;
    this.activityFormInstanceContent = activityFormInstanceContent;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackEndSystemFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackEndSystemFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, because inflating with attach set returns
    // the parent rather than the layout's root, which bind needs; attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.activity_back_end_system_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackEndSystemFormBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block lets each failed lookup jump straight to the error path with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.activity_back_end_system_progress;
      CircularProgressIndicator activityBackEndSystemProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityBackEndSystemProgress == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_content;
      FrameLayout activityFormInstanceContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceContent == null) {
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

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBackEndSystemFormBinding((LinearLayout) rootView,
          activityBackEndSystemProgress, activityFormInstanceContent, contentFrame, coordinator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
