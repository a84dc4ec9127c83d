/*
 * Binds the profile_header layout: a ConstraintLayout root with a Space, a Guideline, an avatar, a
 * name text, a progress indicator and a top image. inflate builds the tree, optionally attaches it
 * to a parent, and hands it to bind. bind needs all six children and looks them up by id in a
 * fixed order. The first one it cannot find stops the lookups and is reported by resource name in
 * a NullPointerException.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.ui.CircleImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a Space, so only the Space and View API is available through this field.
   */
  @NonNull
  public final Space bottomGuideline;

  @NonNull
  public final Guideline divideGuideline;

  @NonNull
  public final CircleImageView profileHeaderAvatar;

  @NonNull
  public final TextView profileHeaderName;

  @NonNull
  public final CircularProgressIndicator profileHeaderProgress;

  @NonNull
  public final ImageView topColor;

  /**
   * Private, so instances come only from bind, once all six lookups have succeeded.
   */
  private ProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomGuideline, @NonNull Guideline divideGuideline,
      @NonNull CircleImageView profileHeaderAvatar, @NonNull TextView profileHeaderName,
      @NonNull CircularProgressIndicator profileHeaderProgress, @NonNull ImageView topColor) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.divideGuideline = divideGuideline;
    this.profileHeaderAvatar = profileHeaderAvatar;
    this.profileHeaderName = profileHeaderName;
    this.profileHeaderProgress = profileHeaderProgress;
    this.topColor = topColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; it must be non-null when
    // attachToParent is true, because the next step adds the view to it.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups follow the field order, so with both divide_guideline and top_color absent the
    // exception names divide_guideline.
    missingId: {
      id = R.id.bottom_guideline;
      Space bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.divide_guideline;
      Guideline divideGuideline = ViewBindings.findChildViewById(rootView, id);
      if (divideGuideline == null) {
        break missingId;
      }

      id = R.id.profile_header_avatar;
      CircleImageView profileHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.profile_header_name;
      TextView profileHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderName == null) {
        break missingId;
      }

      id = R.id.profile_header_progress;
      CircularProgressIndicator profileHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderProgress == null) {
        break missingId;
      }

      id = R.id.top_color;
      ImageView topColor = ViewBindings.findChildViewById(rootView, id);
      if (topColor == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only when all six children exist.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, bottomGuideline, divideGuideline,
          profileHeaderAvatar, profileHeaderName, profileHeaderProgress, topColor);
    }
    // id keeps the value assigned before the failing lookup, because the break skips all later
    // assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
