/*
 * View binding for the post image layout: a ConstraintLayout root with an app bar, an ImageView
 * and a circular progress indicator. inflate creates the layout, optionally adds it to a parent,
 * and calls bind. bind looks the three children up by id and builds the binding only when all are
 * found.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentViewDiscussionPostImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CircularProgressIndicator progress;

  private FragmentViewDiscussionPostImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull ImageView image,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewDiscussionPostImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewDiscussionPostImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the parent still supplies layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_discussion_post_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewDiscussionPostImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with the image missing, id holds R.id.image at the break and the message names that
    // resource; progress is then never looked up.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is wrapped in AppBarBinding, so its children are reached through that
      // nested binding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentViewDiscussionPostImageBinding((ConstraintLayout) rootView, binding_appBar,
          image, progress);
    }
    // Reached only after a break; names the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
