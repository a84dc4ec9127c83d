/*
 * Binds the citizen dynamic screen details layout, whose RelativeLayout root holds an included app
 * bar, content and overlay frames, a content frame, a coordinator layout and a progress indicator.
 * inflate produces the view tree and passes it to bind. bind looks the six children up by ID in
 * declaration order and builds the binding only when all six exist. The first absent child ends
 * the search, its resource name goes into a NullPointerException message, and no binding is
 * returned.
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

public final class ActivityCitizenDynamicScreenDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout citizenDynamicScreenContent;

  @NonNull
  public final FrameLayout citizenDynamicScreenOverlay;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CircularProgressIndicator progress;

  private ActivityCitizenDynamicScreenDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull FrameLayout citizenDynamicScreenContent,
      @NonNull FrameLayout citizenDynamicScreenOverlay, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator, @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.citizenDynamicScreenContent = citizenDynamicScreenContent;
    this.citizenDynamicScreenOverlay = citizenDynamicScreenOverlay;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The result is detached, so adding getRoot to a parent is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCitizenDynamicScreenDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater returning the layout's own root, which bind requires,
    // even when attaching. Attaching is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_citizen_dynamic_screen_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCitizenDynamicScreenDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labelled block with id set to the failed lookup, and a successful run
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.citizen_dynamic_screen_content;
      FrameLayout citizenDynamicScreenContent = ViewBindings.findChildViewById(rootView, id);
      if (citizenDynamicScreenContent == null) {
        break missingId;
      }

      id = R.id.citizen_dynamic_screen_overlay;
      FrameLayout citizenDynamicScreenOverlay = ViewBindings.findChildViewById(rootView, id);
      if (citizenDynamicScreenOverlay == null) {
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

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes the layout's top element has that type; otherwise a
      // ClassCastException is thrown even though every child was found.
      return new ActivityCitizenDynamicScreenDetailsBinding((RelativeLayout) rootView, binding_appBar,
          citizenDynamicScreenContent, citizenDynamicScreenOverlay, contentFrame, coordinator,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
