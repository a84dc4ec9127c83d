/*
 * Binds the dynamic-screen activity layout, rooted at a RelativeLayout, to typed fields, including
 * an included app bar wrapped in its own AppBarBinding. The inflate overloads build the view tree
 * and pass its root to bind. Bind checks five child ids in order and throws an exception naming
 * the first one it cannot find. The container field and the root are the same view, so changes
 * made through either reach the other.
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

public final class ActivityDynamicScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityDynamicScreenContainer;

  @NonNull
  public final FrameLayout activityDynamicScreenContent;

  @NonNull
  public final CircularProgressIndicator activityDynamicScreenProgress;

  /**
   * Nested binding for the included app bar layout; that layout's own views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  private ActivityDynamicScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityDynamicScreenContainer,
      @NonNull FrameLayout activityDynamicScreenContent,
      @NonNull CircularProgressIndicator activityDynamicScreenProgress,
      @NonNull AppBarBinding appBar, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.activityDynamicScreenContainer = activityDynamicScreenContainer;
    this.activityDynamicScreenContent = activityDynamicScreenContent;
    this.activityDynamicScreenProgress = activityDynamicScreenProgress;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_screen, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicScreenBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // On any break, control skips the return and reaches the throw below, with id set to the
    // lookup that failed.
    missingId: {
      // The container is the root itself, so it is cast rather than searched for and can never be
      // reported missing. A root of another type throws ClassCastException here, before any id is
      // checked.
      RelativeLayout activityDynamicScreenContainer = (RelativeLayout) rootView;

      id = R.id.activity_dynamic_screen_content;
      FrameLayout activityDynamicScreenContent = ViewBindings.findChildViewById(rootView, id);
      if (activityDynamicScreenContent == null) {
        break missingId;
      }

      id = R.id.activity_dynamic_screen_progress;
      CircularProgressIndicator activityDynamicScreenProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityDynamicScreenProgress == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // Found as a plain View because it is the root of an included layout; AppBarBinding.bind
      // then maps that layout's own views.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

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

      // The same root is passed twice, once as rootView and once as the container.
      return new ActivityDynamicScreenBinding((RelativeLayout) rootView,
          activityDynamicScreenContainer, activityDynamicScreenContent,
          activityDynamicScreenProgress, binding_appBar, contentFrame, coordinator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
