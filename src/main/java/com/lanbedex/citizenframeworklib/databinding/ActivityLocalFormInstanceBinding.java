/*
 * Binds the local form-instance layout, a RelativeLayout root holding a content frame, a circular
 * progress indicator and an included app bar wrapped in AppBarBinding. inflate builds the view
 * tree and passes its root to bind. Bind checks the three ids in order and either returns a
 * binding or throws, naming the first missing id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityLocalFormInstanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityFormInstanceContent;

  @NonNull
  public final CircularProgressIndicator activityFormInstanceProgress;

  /**
   * Nested binding of the included app bar; its inner views are reached through this field.
   */
  @NonNull
  public final AppBarBinding appBar;

  private ActivityLocalFormInstanceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityFormInstanceContent,
      @NonNull CircularProgressIndicator activityFormInstanceProgress,
      @NonNull AppBarBinding appBar) {
    this.rootView = rootView;
    this.activityFormInstanceContent = activityFormInstanceContent;
    this.activityFormInstanceProgress = activityFormInstanceProgress;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalFormInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalFormInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_local_form_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalFormInstanceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the view that was not found.
    // If the progress indicator and the app bar are both missing, the progress indicator is
    // reported.
    missingId: {
      id = R.id.activity_form_instance_content;
      FrameLayout activityFormInstanceContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceContent == null) {
        break missingId;
      }

      id = R.id.activity_form_instance_progress;
      CircularProgressIndicator activityFormInstanceProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceProgress == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // Fetched as a plain View because it is an included layout's root, then handed to
      // AppBarBinding.bind to map its children.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // Runs only when all three lookups succeeded; a root that is not a RelativeLayout fails this
      // cast.
      return new ActivityLocalFormInstanceBinding((RelativeLayout) rootView,
          activityFormInstanceContent, activityFormInstanceProgress, binding_appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
