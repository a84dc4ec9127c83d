/*
 * Binds the activity_uploads layout, whose RelativeLayout root contains a coordinator layout, a
 * progress indicator, an included app bar, and two FrameLayouts for content and a tutorial. bind
 * resolves the children in a fixed order, wraps the app bar view in its own AppBarBinding, and
 * builds the immutable binding. The first child not found ends the process with a
 * NullPointerException carrying that view's resource name. The inflate overloads only create the
 * tree and delegate to bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityUploadsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root view: bind assigns it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout activityUploadsContent;

  @NonNull
  public final CoordinatorLayout activityUploadsCoordinatorLayout;

  @NonNull
  public final CircularProgressIndicator activityUploadsProgress;

  /**
   * A nested binding for the included app bar, so its views are reached through appBar's own
   * fields rather than through a plain View.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout tutorialFrame;

  private ActivityUploadsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityUploadsContent,
      @NonNull CoordinatorLayout activityUploadsCoordinatorLayout,
      @NonNull CircularProgressIndicator activityUploadsProgress, @NonNull AppBarBinding appBar,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout tutorialFrame) {
    this.rootView = rootView;
    this.activityUploadsContent = activityUploadsContent;
    this.activityUploadsCoordinatorLayout = activityUploadsCoordinatorLayout;
    this.activityUploadsProgress = activityUploadsProgress;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.tutorialFrame = tutorialFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_uploads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content view is taken as the root itself, so no lookup or null check is made. A root
      // that is not a RelativeLayout throws ClassCastException here, before any child is checked.
      RelativeLayout activityUploadsContent = (RelativeLayout) rootView;

      id = R.id.activity_uploads_coordinator_layout;
      CoordinatorLayout activityUploadsCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUploadsCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.activity_uploads_progress;
      CircularProgressIndicator activityUploadsProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityUploadsProgress == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar is located as a plain View and only then wrapped by AppBarBinding.bind; this
      // runs before content_frame and tutorial_frame are checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.tutorial_frame;
      FrameLayout tutorialFrame = ViewBindings.findChildViewById(rootView, id);
      if (tutorialFrame == null) {
        break missingId;
      }

      return new ActivityUploadsBinding((RelativeLayout) rootView, activityUploadsContent,
          activityUploadsCoordinatorLayout, activityUploadsProgress, binding_appBar, contentFrame,
          tutorialFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
