/*
 * Maps the upload photo layout onto typed fields: two linear layouts, a material button, a plain
 * button, a text view, a circular progress indicator, a horizontal scroll view and a relative
 * layout. inflate produces the view tree and passes its root to bind. bind looks up seven children
 * by ID in order and fails on the first one missing with a NullPointerException naming it. The
 * eighth field, fragmentUploadPhotoContainer, is not looked up: it is the root view itself, so it
 * and getRoot() return the same object.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentUploadPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityPhotoButtons;

  @NonNull
  public final MaterialButton activityPhotoCameraButton;

  @NonNull
  public final LinearLayout activityPhotoContainer;

  @NonNull
  public final TextView activityPhotoCount;

  @NonNull
  public final CircularProgressIndicator activityPhotoProgress;

  @NonNull
  public final HorizontalScrollView activityPhotoScroller;

  @NonNull
  public final Button activityPhotoUploadButton;

  /**
   * Same object as rootView; both references point at the layout's root.
   */
  @NonNull
  public final RelativeLayout fragmentUploadPhotoContainer;

  /**
   * Private, so bind is the only caller, and it passes the root twice: once as rootView and once
   * as fragmentUploadPhotoContainer.
   */
  private FragmentUploadPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityPhotoButtons,
      @NonNull MaterialButton activityPhotoCameraButton,
      @NonNull LinearLayout activityPhotoContainer, @NonNull TextView activityPhotoCount,
      @NonNull CircularProgressIndicator activityPhotoProgress,
      @NonNull HorizontalScrollView activityPhotoScroller,
      @NonNull Button activityPhotoUploadButton,
      @NonNull RelativeLayout fragmentUploadPhotoContainer) {
    this.rootView = rootView;
    this.activityPhotoButtons = activityPhotoButtons;
    this.activityPhotoCameraButton = activityPhotoCameraButton;
    this.activityPhotoContainer = activityPhotoContainer;
    this.activityPhotoCount = activityPhotoCount;
    this.activityPhotoProgress = activityPhotoProgress;
    this.activityPhotoScroller = activityPhotoScroller;
    this.activityPhotoUploadButton = activityPhotoUploadButton;
    this.fragmentUploadPhotoContainer = fragmentUploadPhotoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters. The view is attached afterwards only if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_upload_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadPhotoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Example: a layout lacking both activity_photo_count and activity_photo_scroller stops at the
    // fourth check, so only activity_photo_count is named and the scroller is never searched.
    missingId: {
      id = R.id.activity_photo_buttons;
      LinearLayout activityPhotoButtons = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoButtons == null) {
        break missingId;
      }

      id = R.id.activity_photo_camera_button;
      MaterialButton activityPhotoCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoCameraButton == null) {
        break missingId;
      }

      id = R.id.activity_photo_container;
      LinearLayout activityPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoContainer == null) {
        break missingId;
      }

      id = R.id.activity_photo_count;
      TextView activityPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoCount == null) {
        break missingId;
      }

      id = R.id.activity_photo_progress;
      CircularProgressIndicator activityPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoProgress == null) {
        break missingId;
      }

      id = R.id.activity_photo_scroller;
      HorizontalScrollView activityPhotoScroller = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoScroller == null) {
        break missingId;
      }

      id = R.id.activity_photo_upload_button;
      Button activityPhotoUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (activityPhotoUploadButton == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, because findChildViewById looks only
      // below the root. No missing-ID check is needed, but a root that is not a RelativeLayout
      // raises ClassCastException here.
      RelativeLayout fragmentUploadPhotoContainer = (RelativeLayout) rootView;

      return new FragmentUploadPhotoBinding((RelativeLayout) rootView, activityPhotoButtons,
          activityPhotoCameraButton, activityPhotoContainer, activityPhotoCount,
          activityPhotoProgress, activityPhotoScroller, activityPhotoUploadButton,
          fragmentUploadPhotoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
