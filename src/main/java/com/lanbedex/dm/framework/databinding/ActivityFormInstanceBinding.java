/*
 * Holds nine child views of the activity_form_instance layout under a FrameLayout root. inflate
 * creates the tree, and bind checks every id in a set order. It either returns a filled holder or
 * throws for the first id it cannot find. None of the children is an included layout, so each
 * field is a plain view rather than a nested binding.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.ScreenBlocker;

public final class ActivityFormInstanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityFormInstanceContent;

  @NonNull
  public final RelativeLayout activityFormInstanceContentContainer;

  @NonNull
  public final FrameLayout activityFormInstanceOverlay;

  @NonNull
  public final ProgressBar activityFormInstanceProgress;

  @NonNull
  public final TextView activityFormInstanceProgressText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ScreenBlocker formInstanceScreenBlocker;

  @NonNull
  public final FrameLayout formInstanceUploadManagement;

  /**
   * Only reached from bind after every lookup succeeded, so each final field is non-null for the
   * life of the instance.
   */
  private ActivityFormInstanceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityFormInstanceContent,
      @NonNull RelativeLayout activityFormInstanceContentContainer,
      @NonNull FrameLayout activityFormInstanceOverlay,
      @NonNull ProgressBar activityFormInstanceProgress,
      @NonNull TextView activityFormInstanceProgressText, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator, @NonNull ScreenBlocker formInstanceScreenBlocker,
      @NonNull FrameLayout formInstanceUploadManagement) {
    this.rootView = rootView;
    this.activityFormInstanceContent = activityFormInstanceContent;
    this.activityFormInstanceContentContainer = activityFormInstanceContentContainer;
    this.activityFormInstanceOverlay = activityFormInstanceOverlay;
    this.activityFormInstanceProgress = activityFormInstanceProgress;
    this.activityFormInstanceProgressText = activityFormInstanceProgressText;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.formInstanceScreenBlocker = formInstanceScreenBlocker;
    this.formInstanceUploadManagement = formInstanceUploadManagement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent without attaching and is attached here only when
   * attachToParent is true. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityFormInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_form_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById call returns the type its target variable asks for. A view with the
   * right id but another class therefore fails with ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  public static ActivityFormInstanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order below decides which id is reported when several are absent. If both the overlay
      // and the coordinator are missing, the exception names activity_form_instance_overlay
      // because it is checked first.
      id = R.id.activity_form_instance_content;
      FrameLayout activityFormInstanceContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceContent == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_content_container;
      RelativeLayout activityFormInstanceContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceContentContainer == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_overlay;
      FrameLayout activityFormInstanceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceOverlay == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_progress;
      ProgressBar activityFormInstanceProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceProgress == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_progress_text;
      TextView activityFormInstanceProgressText = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceProgressText == null) {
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

      id = R.id.form_instance_screen_blocker;
      // The view with this id must be a ScreenBlocker for the assignment to pass.
      ScreenBlocker formInstanceScreenBlocker = ViewBindings.findChildViewById(rootView, id);
      if (formInstanceScreenBlocker == null) {
        break missingId;
      }

      id = R.id.form_instance_upload_management;
      FrameLayout formInstanceUploadManagement = ViewBindings.findChildViewById(rootView, id);
      if (formInstanceUploadManagement == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all nine lookups, matching the declared
      // return type of getRoot.
      return new ActivityFormInstanceBinding((FrameLayout) rootView, activityFormInstanceContent,
          activityFormInstanceContentContainer, activityFormInstanceOverlay,
          activityFormInstanceProgress, activityFormInstanceProgressText, contentFrame, coordinator,
          formInstanceScreenBlocker, formInstanceUploadManagement);
    }
    // The message carries the full resource name, such as one ending in
    // :id/form_instance_upload_management when that is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
