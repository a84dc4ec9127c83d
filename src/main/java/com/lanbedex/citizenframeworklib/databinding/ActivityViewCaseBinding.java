/*
 * Binds the activity_view_case layout: a FrameLayout root with a case-details content FrameLayout,
 * a circular progress indicator, a second FrameLayout named contentFrame and a CoordinatorLayout.
 * inflate creates the tree from the layout and calls bind. bind finds the four children one by one
 * and constructs the binding only when all exist; otherwise it throws, naming the first absent id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityViewCaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityCaseDetailsContent;

  @NonNull
  public final CircularProgressIndicator activityCaseDetailsProgress;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  private ActivityViewCaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityCaseDetailsContent,
      @NonNull CircularProgressIndicator activityCaseDetailsProgress,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.activityCaseDetailsContent = activityCaseDetailsContent;
    this.activityCaseDetailsProgress = activityCaseDetailsProgress;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag lets the inflater use parent for layout params without adding the
    // view, so attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.activity_view_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewCaseBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for error reporting: details content, progress, content_frame, coordinator. If
    // content_frame and coordinator are both missing, the message names content_frame.
    missingId: {
      id = R.id.activity_case_details_content;
      FrameLayout activityCaseDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCaseDetailsContent == null) {
        break missingId;
      }

      id = R.id.activity_case_details_progress;
      CircularProgressIndicator activityCaseDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityCaseDetailsProgress == null) {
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

      // All four lookups succeeded, so every @NonNull field receives a real view; the root must be
      // a FrameLayout for this cast to pass.
      return new ActivityViewCaseBinding((FrameLayout) rootView, activityCaseDetailsContent,
          activityCaseDetailsProgress, contentFrame, coordinator);
    }
    // For example, a layout without the progress view ends here with id set to
    // activity_case_details_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
